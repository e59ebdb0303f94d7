/*
 * Loads the top screen's data and tracks item clicks. Three public request flags, each debounced,
 * drive the pickup, timeline and section loads, which store results in private state flows.
 * Emissions from the J League and super-play use cases trigger stats fetches. Each successful
 * fetch pulses _refreshTrigger, which is debounced into TopEvent emissions on _uiEventsFlow. The
 * two job fields are shared between the refresh methods and onCleared, and clicks from the UI are
 * routed by handleItemClick to the injected trackers and to analytics.
 */
package jp.co.garriren.fenberex.feature.top

import analytics.TrackEvent
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import di.DefaultAppContainer
import injection.appContainer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.DebugLog
import section.SectionItem
import section.SectionState
import stats.StatsUiState
import stats.toJLeagueUiState
import stats.toNpbUiState
import top.TopEvent
import top.TopSectionState
import trackevent.EventData
import tracker.ConfigProvider
import tracker.ErrorReporter
import tracker.ScoreTracker
import uievent.UiEvent

/**
 * The click trackers are injected through the constructor, while repositories, use cases and
 * analytics are read from the application's container below.
 */
class NewTopViewModel(
    application: Application,
    private val primaryPickupTracker: ConfigProvider,
    private val secondaryPickupTracker: ScoreTracker,
    private val superPlayTracker: ConfigProvider,
    private val timelineTracker: ScoreTracker,
    private val sectionTracker: ErrorReporter,
    private val competitionTracker: ErrorReporter,
    private val npbConfig: ConfigProvider
) : AndroidViewModel(application) {

    /**
     * The cast throws ClassCastException if appContainer returns any other container type.
     */
    private val container = appContainer(application) as DefaultAppContainer
    /**
     * Each field holds only the most recently launched background fetch for its league. It is
     * replaced on every refresh and cancelled in onCleared.
     */
    private var npbFetchJob: Job? = null
    private var jLeagueFetchJob: Job? = null

    private val jLeagueRepo = container.jLeagueRepository
    private val npbRepo = container.npbStatsRepository
    private val jLeagueStatsSource = container.jLeagueStatsRepository
    private val pickupRepo = container.pickupRepository
    private val timelineRepo = container.timelineRepository
    private val analytics = container.analytics

    private val sectionState = MutableStateFlow<SectionState?>(null)
    private val pickups = MutableStateFlow<Any?>(null)
    private val timeline = MutableStateFlow<Any?>(null)
    val loadingState = container.npbUseCase.source.observe()

    private val timelineItems = MutableStateFlow<Any?>(null)
    /**
     * The UI sets these to request a load: true means refresh, and false or null means a plain
     * load. As StateFlows they drop a value equal to the current one, so setting true twice in a
     * row causes only one load.
     */
    val pickupRequest = MutableStateFlow<Boolean?>(null)
    val timelineRequest = MutableStateFlow<Boolean?>(null)
    val sectionRequest = MutableStateFlow<Boolean?>(null)
    private val npbStats = MutableStateFlow<StatsUiState?>(null)
    private val jLeagueStats = MutableStateFlow<StatsUiState?>(null)
    /**
     * The read-only sectionFlow exposes this, starting from TopSectionState(0).
     */
    private val uiState = MutableStateFlow(TopSectionState(0))
    val sectionFlow: StateFlow<TopSectionState> = uiState

    /**
     * A default MutableSharedFlow has no replay and no buffer, so emit waits for every current
     * subscriber and an event sent while nobody collects is lost.
     */
    private val _uiEvents = MutableSharedFlow<TopEvent>()
    val _uiEventsFlow: SharedFlow<TopEvent> = _uiEvents
    private val _refreshTrigger = MutableSharedFlow<Unit>()

    init {
        // The debounce merges bursts: an NPB pulse at 0 ms and a J League pulse at 300 ms give one
        // emitContentEvents call at about 800 ms.
        _refreshTrigger
            .debounce(500)
            .onEach { emitContentEvents() }
            .launchIn(viewModelScope)

        // The emitted value is ignored; any emission only starts a stats refresh.
        container.jLeagueUseCase.observe()
            .onEach { refreshJLeagueStats() }
            .launchIn(viewModelScope)

        // Super-play emissions drive the NPB stats refresh, not the J League one.
        container.superPlayUseCase.source.observe()
            .onEach { refreshNpbStats() }
            .launchIn(viewModelScope)

        container.timelineUseCase.source.observe()
            .onEach { timelineItems.value = it }
            .launchIn(viewModelScope)

        // The initial null also passes through the debounce, so about a second after creation each
        // of the three loads runs once with isRefresh false.
        pickupRequest
            .debounce(1000)
            .onEach { loadPickups(it == true) }
            .launchIn(viewModelScope)

        timelineRequest
            .debounce(1000)
            .onEach { loadTimeline(it == true) }
            .launchIn(viewModelScope)

        sectionRequest
            .debounce(1000)
            .onEach { loadSections(it == true) }
            .launchIn(viewModelScope)
    }

    /**
     * Failures are logged and not rethrown, so the launchIn collection survives an error and still
     * serves later requests.
     */
    private suspend fun loadPickups(isRefresh: Boolean) {
        val result = coroutineScope {
            try {
                pickups.value = pickupRepo.load(isRefresh)
                Result.success(Unit)
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                // Real cancellation is rethrown so that clearing viewModelScope still stops the
                // load.
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
        result.exceptionOrNull()?.let { DebugLog.error(it) }
    }

    private suspend fun loadTimeline(isRefresh: Boolean) {
        val result = coroutineScope {
            try {
                timeline.value = timelineRepo.load(isRefresh)
                Result.success(Unit)
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
        result.exceptionOrNull()?.let { DebugLog.error(it) }
    }

    /**
     * The section state loaded here decides in emitContentEvents whether SectionsUpdated is also
     * sent.
     */
    private suspend fun loadSections(isRefresh: Boolean) {
        val result = coroutineScope {
            try {
                sectionState.value = jLeagueRepo.load(isRefresh)
                Result.success(Unit)
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
        result.exceptionOrNull()?.let { DebugLog.error(it) }
    }

    private suspend fun emitContentEvents() {
        _uiEvents.emit(TopEvent.ContentUpdated)
        // A null or hidden section state produces only ContentUpdated.
        if (sectionState.value?.isVisible == true) {
            _uiEvents.emit(TopEvent.SectionsUpdated)
        }
    }

    /**
     * The first fetch runs inline and holds this collector until it finishes. A second fetch is
     * then launched in the background, and any earlier launched job is cancelled first.
     */
    private suspend fun refreshJLeagueStats() {
        fetchJLeagueStats()
        jLeagueFetchJob?.cancel()
        jLeagueFetchJob = viewModelScope.launch { fetchJLeagueStats() }
    }

    private suspend fun refreshNpbStats() {
        fetchNpbStats()
        npbFetchJob?.cancel()
        npbFetchJob = viewModelScope.launch { fetchNpbStats() }
    }

    private suspend fun fetchJLeagueStats() {
        // A timeout is turned into a failed result, any other cancellation propagates.
        val result = coroutineScope {
            try {
                val stats = jLeagueStatsSource.fetchStats()
                // A null result keeps the previous stats and sends no pulse, yet still counts as
                // success.
                if (stats != null) {
                    jLeagueStats.update { stats.toJLeagueUiState() }
                    // The pulse is sent after the update, so the debounced events follow the new
                    // stats.
                    _refreshTrigger.emit(Unit)
                }
                Result.success(Unit)
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
        result.exceptionOrNull()?.let { DebugLog.error(it) }
    }

    private suspend fun fetchNpbStats() {
        val result = coroutineScope {
            try {
                val apiResult = npbRepo.fetchStats()
                if (apiResult != null) {
                    npbStats.update { apiResult.toNpbUiState() }
                    _refreshTrigger.emit(Unit)
                }
                Result.success(Unit)
            } catch (e: TimeoutCancellationException) {
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
        result.exceptionOrNull()?.let { DebugLog.error(it) }
    }

    fun trackTopEvent(
        section: String?,
        screenElementTag: String,
        title: String,
        category: String,
        url: String,
    ) {
        // The arguments are positional: category is passed ahead of title, the reverse of this
        // method's parameter order. The screen name is always "top".
        val event = TrackEvent(
            "top",
            section,
            screenElementTag,
            category,
            title,
            url,
            null,
            null,
            true,
            true,
        )
        analytics.tracker.track(event)
    }

    /**
     * Title, category and url are taken from the item.
     */
    fun trackSectionEvent(section: String, screenElementTag: String, item: SectionItem) {
        trackTopEvent(section, screenElementTag, item.title, item.category, item.url)
    }

    fun handleItemClick(event: UiEvent) {
        when (event) {
            is UiEvent.Pickup -> {
                primaryPickupTracker.trackItem(event.item.toEventData(), event.index)
                // The tag is one-based while the tracker gets the raw index: index 0 gives tracker
                // position 0 and tag "1".
                trackSectionEvent("primary_pickup", (event.index + 1).toString(), event.item)
            }

            is UiEvent.Section -> {
                // The item id serves both as the tracker key and as the screen element tag.
                sectionTracker.trackItem(event.item.content.toEventData(), event.item.id)
                trackSectionEvent("section", event.item.id, event.item.content)
            }

            is UiEvent.Competition -> {
                competitionTracker.trackItem(event.item.content.toEventData(), event.item.id)
                trackSectionEvent("competition", event.item.id, event.item.content)
            }

            is UiEvent.SuperPlay -> {
                // Super-play clicks go through trackVideo and log an empty screen element tag.
                superPlayTracker.trackVideo(
                    event.item.category,
                    event.item.title,
                    event.item.url,
                    event.item.videoId,
                    event.item.title
                )
                trackTopEvent(
                    section = "super_play_list",
                    screenElementTag = "",
                    title = event.item.title,
                    category = event.item.category,
                    url = event.item.url,
                )
            }

            is UiEvent.SecondaryPickup -> {
                secondaryPickupTracker.trackItem(event.item.toEventData(), event.index)
                trackSectionEvent("secondary_pickup", (event.index + 1).toString(), event.item)
            }

            is UiEvent.Timeline -> {
                // Timeline clicks carry no position and an empty tag.
                timelineTracker.trackItem(event.item.content.toEventData())
                trackSectionEvent("timeline", "", event.item.content)
            }
        }
    }

    override fun onCleared() {
        // Cancelling and nulling both fields stops any background fetch that is still running.
        npbFetchJob?.cancel()
        npbFetchJob = null
        jLeagueFetchJob?.cancel()
        jLeagueFetchJob = null
    }

    /**
     * Copies category, title and url, in that order, into EventData for the trackItem calls.
     */
    private fun SectionItem.toEventData() = EventData(category, title, url)
}
