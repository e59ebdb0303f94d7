/*
 * Drives a screen of articles, competitions, picked-up playlists, baseball and football stats and
 * ads, and reports the user's taps to analytics. Several use-case flows are collected in init into
 * private nullable MutableStateFlows, each holding null until its first emission. A refresh
 * request passes through a 500 ms debounce and then reloads every section one after another. The
 * two stats sections first await a refresh call and then swap in a new collector job, so each
 * stats state has one writer at a time. Every tap in handleEvent goes to a typed analytics sender
 * and also to analyticsLogger.
 */
package jp.co.garriren.fenberex.feature.top

import androidx.lifecycle.viewModelScope
import com.fenberex.feature.auid.service.usecase.AuIdEventUseCase
import jp.co.garriren.fenberex.feature.common_di.AppDiContainer
import jp.co.garriren.fenberex.feature.top.event.TopEvent
import jp.co.garriren.fenberex.feature.top.item.ArticleItem
import jp.co.garriren.fenberex.usecase.analytics.AnalyticsLogger
import jp.co.garriren.fenberex.usecase.analytics.screen_view.ScreenViewAnalytics
import jp.co.garriren.fenberex.usecase.analytics.top.*
import jp.co.garriren.fenberex.usecase.competition.CompetitionFlowUseCase
import jp.co.garriren.fenberex.usecase.competition.CompetitionRepository
import jp.co.garriren.fenberex.usecase.pickup.PickupFlowUseCase
import jp.co.garriren.fenberex.usecase.pickup.PickupRepository
import jp.co.garriren.fenberex.usecase.schedule.ScheduleUseCase
import jp.co.garriren.fenberex.usecase.top.TopDataFlowUseCase
import jp.co.garriren.fenberex.usecase.top.TopDataUseCase
import jp.co.garriren.fenberex.usecase.top.stats.GetJLeagueStatsUseCase
import jp.co.garriren.fenberex.usecase.top.stats.GetNpbStatsUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Analytics senders come in through the constructor, while the use cases and the logger are
 * resolved from AppDiContainer when the instance is built.
 */
class TopViewModel(
    application: android.app.Application,
    private val primaryPickupAnalytics: PrimaryPickupAnalytics,
    private val secondaryPickupAnalytics: SecondaryPickupAnalytics,
    private val superPlayAnalytics: coil.request.q,
    private val timelineAnalytics: TimelineAnalytics,
    private val sectionAnalytics: SectionAnalytics,
    private val competitionAnalytics: CompetitionAnalytics,
    private val screenViewAnalytics: ScreenViewAnalytics,
    private val sendAuIdLog: AuIdEventUseCase,
) : androidx.lifecycle.AndroidViewModel(application) {
    /**
     * These actions are all emitted on the same shared flow, so ad-loading requests reach whoever
     * collects scrollToTopFlow, alongside ScrollToTop itself.
     */
    sealed interface TopAction {
        data object ScrollToTop : TopAction
        data object LoadAd : TopAction
        data object LoadRichAd : TopAction
    }

    /**
     * Each field calls AppDiContainer.from(application) again and reads its value once, when the
     * ViewModel is constructed.
     */
    private val topArticleUseCase: TopDataUseCase = AppDiContainer.from(application).topArticleUseCase.value
    private val topDataUseCase: TopDataFlowUseCase = AppDiContainer.from(application).topDataUseCase.value

    private val jLeagueStatsUseCase: GetJLeagueStatsUseCase = AppDiContainer.from(application).jLeagueStatsUseCase.value
    private val npbStatsUseCase: GetNpbStatsUseCase = AppDiContainer.from(application).npbStatsUseCase.value
    private val scheduleUseCase: ScheduleUseCase = AppDiContainer.from(application).scheduleUseCase.value
    private val competitionUseCase: CompetitionRepository = AppDiContainer.from(application).competitionUseCase.value
    private val competitionListUseCase: CompetitionFlowUseCase = AppDiContainer.from(application).competitionListUseCase.value
    private val pickupUseCase: PickupRepository = AppDiContainer.from(application).pickupUseCase.value
    private val pickupListUseCase: PickupFlowUseCase = AppDiContainer.from(application).pickupListUseCase.value
    private val analyticsLogger: AnalyticsLogger = AppDiContainer.from(application).analyticsLogger.value

    /**
     * Each of these stays null until its source emits, so a collector must handle null as the
     * not-yet-loaded case.
     */
    private val pickupState = kotlinx.coroutines.flow.MutableStateFlow<jp.co.garriren.fenberex.feature.top.item.PickupPlaylistItem?>(null)
    private val competitionState = kotlinx.coroutines.flow.MutableStateFlow<jp.co.garriren.fenberex.feature.top.item.CompetitionItem?>(null)
    private val npbStatsState = kotlinx.coroutines.flow.MutableStateFlow<jp.co.garriren.fenberex.feature.top.item.NpbStatsUiState?>(null)
    private val jLeagueStatsState = kotlinx.coroutines.flow.MutableStateFlow<jp.co.garriren.fenberex.feature.top.item.JLeagueStatsUiState?>(null)
    private val superPlayState = kotlinx.coroutines.flow.MutableStateFlow<jp.co.garriren.fenberex.feature.top.item.SuperPlayPlaylistItem?>(null)
    private val adState = kotlinx.coroutines.flow.MutableStateFlow<jp.co.garriren.fenberex.feature.top.item.TopContent?>(null)
    /**
     * These hold the current stats collectors so that a refresh can cancel the old one before
     * starting the next.
     */
    private var npbStatsJob: Job? = null
    private var jLeagueStatsJob: Job? = null

    /**
     * Because a StateFlow always delivers its current value, the initial null passes the debounce,
     * and each of these runs its non-refresh fetch once, about one second after construction.
     */
    private val primaryClickTrigger = MutableStateFlow<jp.co.garriren.fenberex.model.top.TopData.Data.FeaturedArticle?>(null)
    private val secondaryClickTrigger = MutableStateFlow<jp.co.garriren.fenberex.model.top.TopData.Data.SubArticle?>(null)
    private val timelineClickTrigger = MutableStateFlow<jp.co.garriren.fenberex.model.top.TopData.Data.Timeline?>(null)


    private val scheduleFlow = scheduleUseCase()

    private val topState = kotlinx.coroutines.flow.MutableStateFlow(TopUiState())
    val topStateFlow: kotlinx.coroutines.flow.StateFlow<TopUiState> = topState

    /**
     * This is created with no replay and no buffer, so an action emitted while nothing is
     * collecting is dropped rather than queued.
     */
    private val scrollToTopEvents = kotlinx.coroutines.flow.MutableSharedFlow<TopAction>()
    val scrollToTopFlow = scrollToTopEvents

    /**
     * The 500 ms debounce collapses bursts: calls at 0, 200 and 400 ms produce a single reload at
     * about 900 ms.
     */
    private val refreshEvents = kotlinx.coroutines.flow.MutableSharedFlow<Unit>()

    init {
        // Refresh requests are debounced, then every section is reloaded.
        refreshEvents.debounce(500L)
            .onEach {
                // The fetches run in sequence, and each one swallows its own failure, so one
                // failing source does not stop the sections after it from reloading.
                fetchTopData(true)
                fetchCompetitionData(true)
                fetchSuperPlayData(true)
                // The stats are reloaded only here in init, so both stats states stay null until
                // the first refresh request has been handled.
                refreshNpbStats()
                refreshJLeagueStats()
            }
            .launchIn(viewModelScope)
        // Each emission is stored in adState before loadAd runs, because loadAd reads showRichAd
        // from that state to decide whether to request the rich ad.
        topDataUseCase()
            .onEach {
                adState.value = it
                loadAd()
            }
            .launchIn(viewModelScope)
        competitionListUseCase()
            .onEach { competitionState.value = it }
            .launchIn(viewModelScope)
        pickupListUseCase()
            .onEach { pickupState.value = it }
            .launchIn(viewModelScope)
        // Primary waits feed the top data fetch, secondary waits feed the competition fetch, and
        // timeline waits feed the pickup fetch, each with isRefresh false.
        primaryClickTrigger.debounce(1000L)
            .onEach { fetchTopData(false) }
            .launchIn(viewModelScope)
        secondaryClickTrigger.debounce(1000L)
            .onEach { fetchCompetitionData(false) }
            .launchIn(viewModelScope)
        timelineClickTrigger.debounce(1000L)
            .onEach { fetchSuperPlayData(false) }
            .launchIn(viewModelScope)
    }


    fun scrollToTop() {
        viewModelScope.launch { scrollToTopEvents.emit(TopAction.ScrollToTop) }
    }

    /**
     * The emit runs in a coroutine because it suspends while the debounced collector in init takes
     * the value.
     */
    fun refresh() {
        viewModelScope.launch { refreshEvents.emit(Unit) }
    }



    /**
     * The article's categoryLabel becomes the analytics category, and the title and url are copied
     * unchanged.
     */
    private fun ArticleItem.toAnalyticsItem(): TopArticleAnalyticsItem =
        TopArticleAnalyticsItem(
            category = categoryLabel,
            title = title,
            url = url,
        )

    fun sendAuIdEvent(event: com.fenberex.feature.auid.service.model.event.AuIdEvent) {
        viewModelScope.launch { sendAuIdLog(event) }
    }

    /**
     * Every branch sends its event name and parameters to its section's sender, then logs a
     * TopClickEvent naming the section, with both trailing flags set to true.
     */
    fun handleEvent(event: TopEvent) {
        when (event) {
            is TopEvent.PrimaryPickupClick -> {
                val article: ArticleItem = event.article
                val analyticsItem = article.toAnalyticsItem()
                // The position is zero-based, so the tag is one-based: the first item, at position
                // 0, is reported as "1".
                val screenElementTag = (event.position + 1).toString()
                primaryPickupAnalytics.senders.send(
                    PrimaryPickupTapEvent(
                        "top_primary_pickup_tap",
                        analyticsItem.toEventParams().withParams("screen_element_tag" to screenElementTag)
                    )
                )
                // The action field carries the same one-based tag that was sent as
                // screen_element_tag, so both sinks report the same slot.
                analyticsLogger.log(
                    jp.co.garriren.fenberex.model.event.TopClickEvent(
                        location = "primary_pickup",
                        action = screenElementTag,
                        category = article.categoryLabel,
                        title = article.title,
                        url = article.url,
                    ),
                    true,
                    true,
                )
            }
            is TopEvent.SecondaryPickupClick -> {
                val article: ArticleItem = event.article
                val analyticsItem = article.toAnalyticsItem()
                val screenElementTag = (event.position + 1).toString()
                secondaryPickupAnalytics.senders.send(
                    SecondaryPickupTapEvent(
                        "top_secondary_pickup_tap",
                        analyticsItem.toEventParams().withParams("screen_element_tag" to screenElementTag)
                    )
                )
                analyticsLogger.log(
                    jp.co.garriren.fenberex.model.event.TopClickEvent(
                        location = "secondary_pickup",
                        action = screenElementTag,
                        category = article.categoryLabel,
                        title = article.title,
                        url = article.url,
                    ),
                    true,
                    true,
                )
            }
            is TopEvent.SuperPlayClick -> {
                // The value read from superPlayAnalytics is cast to AnalyticsEventSender before
                // sending; if it is some other type, the cast throws ClassCastException. The event
                // parameters add the video id and title to category, title and url.
                val item = event.item
                (superPlayAnalytics.a as jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender).send(
                    SuperPlayListTapEvent(
                        "top_super_play_list_tap",
                        jp.co.garriren.fenberex.usecase.analytics.top.TopEventParams(
                            category = item.category,
                            title = item.title,
                            url = item.url
                        ).withParams("video_id" to item.videoId.value, "video_title" to item.title)
                    )
                )
                analyticsLogger.log(
                    jp.co.garriren.fenberex.model.event.TopClickEvent(
                        location = "super_play_list",
                        action = "",
                        category = item.category,
                        title = item.title,
                        url = item.url,
                    ),
                    true,
                    true,
                )
            }
            is TopEvent.TimelineClick -> {
                val item = event.item
                val article = item.article
                // Timeline taps send only the article's base parameters as a map, with no
                // screen_element_tag, and their logged action is an empty string.
                timelineAnalytics.senders.send(
                    TimelineArticleTapEvent(
                        "top_timeline_article_tap",
                        article.toAnalyticsItem().toEventParams().toMap()
                    )
                )
                analyticsLogger.log(
                    jp.co.garriren.fenberex.model.event.TopClickEvent(
                        location = "timeline",
                        action = "",
                        category = article.categoryLabel,
                        title = article.title,
                        url = article.url,
                    ),
                    true,
                    true,
                )
            }
            is TopEvent.SectionClick -> {
                val item = event.item
                val screenElementTag = item.screenElementTag
                val article = item.article
                sectionAnalytics.senders.send(
                    SectionTapEvent(
                        "top_section_tap",
                        article.toAnalyticsItem().toEventParams()
                            .withParams("screen_element_tag" to screenElementTag)
                    )
                )
                analyticsLogger.log(
                    jp.co.garriren.fenberex.model.event.TopClickEvent(
                        location = "section",
                        action = screenElementTag,
                        category = article.categoryLabel,
                        title = article.title,
                        url = article.url,
                    ),
                    true,
                    true,
                )
            }
            is TopEvent.CompetitionClick -> {
                val item = event.item
                // For competitions, the tab title serves as the screen element tag and as the
                // logged action, instead of a numeric position.
                val screenElementTag = item.tabTitle
                val article = item.article
                competitionAnalytics.senders.send(
                    CompetitionTapEvent(
                        "top_competition_tap",
                        article.toAnalyticsItem().toEventParams()
                            .withParams("screen_element_tag" to screenElementTag)
                    )
                )
                analyticsLogger.log(
                    jp.co.garriren.fenberex.model.event.TopClickEvent(
                        location = "competition",
                        action = screenElementTag,
                        category = article.categoryLabel,
                        title = article.title,
                        url = article.url,
                    ),
                    true,
                    true,
                )
            }
        }
    }

    /**
     * The result of runCatching is dropped, so a failure here is neither rethrown nor logged; new
     * data reaches the screen only through the flows collected in init.
     */
    private suspend fun fetchTopData(isRefresh: Boolean) {
        coroutineScope { runCatching { topArticleUseCase(isRefresh) } }
    }





    private suspend fun fetchCompetitionData(isRefresh: Boolean) {
        coroutineScope { runCatching { competitionUseCase(isRefresh) } }
    }



    private suspend fun fetchSuperPlayData(isRefresh: Boolean) {
        coroutineScope { runCatching { pickupUseCase(isRefresh) } }
    }

    /**
     * A failure is caught and only written to the debug log through Timber, so callers outside
     * this class can await it without handling errors.
     */
    suspend fun fetchJLeagueStats() {
        coroutineScope { runCatching { jLeagueStatsUseCase.refresh() } }
            .onFailure { Timber.d(it) }
    }

    /**
     * The refresh is awaited before the collector is replaced. Cancelling the previous job first
     * keeps a second collector from also writing jLeagueStatsState.
     */
    private suspend fun refreshJLeagueStats() {
        fetchJLeagueStats()
        jLeagueStatsJob?.cancel()
        jLeagueStatsJob = viewModelScope.launch {
            jLeagueStatsUseCase().collect { jLeagueStatsState.value = it }
        }
    }

    suspend fun fetchNpbStats() {
        coroutineScope { runCatching { npbStatsUseCase.refresh() } }
            .onFailure { Timber.d(it) }
    }

    /**
     * This follows the same refresh-then-recollect order as the J League version, but for
     * npbStatsState and npbStatsJob.
     */
    private suspend fun refreshNpbStats() {
        fetchNpbStats()
        npbStatsJob?.cancel()
        npbStatsJob = viewModelScope.launch {
            npbStatsUseCase().collect { npbStatsState.value = it }
        }
    }

    /**
     * LoadAd is emitted for every emission of the top data. LoadRichAd follows only when the
     * stored state has showRichAd set to true; a null state counts as false.
     */
    private suspend fun loadAd() {
        scrollToTopEvents.emit(TopAction.LoadAd)
        if (adState.value?.showRichAd == true) {
            scrollToTopEvents.emit(TopAction.LoadRichAd)
        }
    }

    /**
     * Both stats collectors are cancelled and their references cleared when the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        npbStatsJob?.cancel()
        npbStatsJob = null
        jLeagueStatsJob?.cancel()
        jLeagueStatsJob = null
    }
}
