/*
 * Drives a stats detail screen. Each non-empty saved game id starts an observation of statsUseCase
 * and queues a fetch request, and a five-second throttle decides whether fetchData loads the game
 * detail through gameDetailUseCase. fetchRealtime is handed to an EventTimer with a 30-second
 * timeframe and loads realtime status through articleListUseCase. Both fetches use the
 * isLoadingStats flag in State as a guard, and each compares the previous StatsItem with the newly
 * mapped one by class to pick an initialized, changed or unchanged branch. UI input arrives
 * through event(), and effects are exposed as eventFlow.
 */
package jp.co.garriren.fenberex.feature.stats.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import jp.co.garriren.fenberex.feature.common_di.AppDiContainer
import jp.co.garriren.fenberex.feature.stats.detail.item.NpbBannerItem
import jp.co.garriren.fenberex.feature.stats.detail.item.NpbVersusCardItem
import jp.co.garriren.fenberex.feature.stats.detail.item.common.CommonItem
import jp.co.garriren.fenberex.feature.stats.detail.item.common.GameDetailItem
import jp.co.garriren.fenberex.feature.stats.detail.item.common.StatsItem
import jp.co.garriren.fenberex.feature.stats.detail.item.common.mapper.toStatsItem
import jp.co.garriren.fenberex.feature.stats.detail.util.EventTimer
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import timber.log.Timber

class StatsDetailViewModel(
    application: Application, savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {
    /**
     * Every dependency comes from AppDiContainer.get(application); gameDetailUseCase backs
     * fetchData and articleListUseCase backs fetchRealtime.
     */
    private val statsUseCase = AppDiContainer.get(application).statsSummaryUseCase
    private val gameDetailUseCase = AppDiContainer.get(application).statsFetchUseCase
    private val articleListUseCase = AppDiContainer.get(application).statsRealtimeUseCase
    private val statsRepository = AppDiContainer.get(application).statsUseCase
    private val articleUseCase = AppDiContainer.get(application).fetchArticles

    private val state = MutableStateFlow(State())
    val stateFlow: StateFlow<State> = state.asStateFlow()

    /**
     * With an UNLIMITED buffer, sending never suspends, and receiveAsFlow hands each effect to
     * only one collector.
     */
    private val eventChannel = Channel<UiEffect>(
      Channel.UNLIMITED,
    )

    val eventFlow = eventChannel.receiveAsFlow()
    /**
     * Defaults to an empty string when "game_id" is absent; the init block ignores empty values.
     */
    val gameId = savedStateHandle.getStateFlow("game_id", "")

    /**
     * The 30-second timeframe is passed as 30000 ms, and the callback is fetchRealtime, whose own
     * loading guard still applies.
     */
    private val realtimeFetchEventTimer = EventTimer(viewModelScope, timeframe = 30.seconds.inWholeMilliseconds) {
        fetchRealtime()
    }

    /**
     * Fetch requests; throttled in init before they reach fetchData.
     */
    private val refreshRequests = MutableSharedFlow<FetchDataEvent>()

    init {
        // Runs for each game id value, cancelling the previous statsUseCase observation before
        // starting a new one so at most one is held in observeJob.
        gameId.onEach { gameId ->
            if (gameId.isEmpty()) return@onEach
            observeJob?.cancel()
            observeJob = statsUseCase.get(gameId)
                .onEach {
            }.launchIn(viewModelScope)
            event(ViewEvent.FetchData(gameId))
        }.launchIn(viewModelScope)

        viewModelScope.launch {
            // Requests arriving within 5 seconds of the last accepted one are dropped.
            val interval = 5.seconds.inWholeMilliseconds
            // Starting one interval in the past lets the very first request through.
            var lastFetchedAt = System.currentTimeMillis() - interval
            refreshRequests.collect { request ->
                val now = System.currentTimeMillis()
                // Example: with a request accepted at t=0, a request at t=3000 is dropped (3000 <
                // 5000) and one at t=5000 runs.
                if (now - lastFetchedAt >= interval) {
                    lastFetchedAt = now
                    // fetchData runs inside collect, so later emitters wait until it returns, and
                    // the interval is measured from the start of the accepted fetch.
                    fetchData(request.gameId)
                }
            }
        }

    }

    /**
     * A null gameId falls back to the saved id.
     */
    suspend fun fetchData(gameId: String?) {
        val gameId = gameId ?: this.gameId.value
        val oldItem = stateFlow.value.npbVersusCardItem?.item
        // This guard is shared with fetchRealtime, so while either fetch is loading the other
        // returns at once; oldItem is captured before the check.
        if (state.value.isLoadingStats) return
        setLoading(true)
        // A full load cancels any realtime run the timer has started and clears the reference.
        realtimeFetchEventTimer.job?.cancel()
        realtimeFetchEventTimer.job = null
        // Both helpers launch their own coroutines and return immediately, so they are not awaited
        // before the detail request.
        fetchBanner()
        fetchArticles()
        coroutineScope {
            runCatching { gameDetailUseCase.fetch(gameId) }
        }.onSuccess { summary ->
            val newItem = summary.gameStatus.toStatsItem()
            checkGameStatusChanged(
                oldItem,
                newItem,
                onInitialized = {},
                onChanged = {},
                onNotChanged = {},
            )
        }.onFailure {
            // Failures are only logged, leaving state unchanged, so setLoading(false) below is
            // still reached.
            Timber.e(it)
        }
        setLoading(false)
    }

    var observeJob: Job? = null

    /**
     * Unlike fetchData, this always uses the saved id, leaves the timer alone, logs failures as
     * warnings and keeps onInitialized at its no-op default.
     */
    suspend fun fetchRealtime() {
        val gameId = gameId.value
        val oldItem = stateFlow.value.npbVersusCardItem?.item
        if (state.value.isLoadingStats) return
        setLoading(true)
        coroutineScope {
            runCatching { articleListUseCase.fetch(gameId) }
        }.onSuccess { realtime ->
            val newItem = realtime.gameStatus.toStatsItem()
            checkGameStatusChanged(
                oldItem,
                newItem,
                onChanged = {},
                onNotChanged = {},
            )
        }.onFailure {
            Timber.w(it)
        }
        setLoading(false)
    }

    private fun fetchBanner() {
        viewModelScope.launch {
        }
    }

    private suspend fun fetchArticles() {
        viewModelScope.launch {
        }
    }

    private suspend fun checkGameStatusChanged(
        oldItem: StatsItem?,
        newItem: StatsItem,
        onInitialized: suspend () -> Unit = {},
        onChanged: suspend () -> Unit = {},
        onNotChanged: suspend () -> Unit = {},
    ) {
        // Compares runtime classes, not contents. Example: null old item leads to onInitialized,
        // two different StatsItem subclasses lead to onChanged, and the same subclass with
        // different fields leads to onNotChanged.
        when {
            oldItem == null -> {
                Timber.d("onInitialized: ${newItem::class.simpleName}")
                onInitialized()
            }

            oldItem::class.java != newItem::class.java -> {
                Timber.d("onChanged: ${oldItem::class.simpleName} ${newItem::class.simpleName}")
                onChanged()
            }

            else -> {
                Timber.d("onNotChanged: ${oldItem::class.simpleName}")
                onNotChanged()
            }
        }
    }

    /**
     * Each event gets its own coroutine, so callers never suspend, even while a fetch is in
     * progress.
     */
    fun event(e: ViewEvent) {
        viewModelScope.launch {
            handleEvent(e)
        }
    }

    private suspend fun handleEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.FetchData -> {
                // refreshRequests has no buffer, so this emit waits until the throttle collector
                // takes the request.
                refreshRequests.emit(FetchDataEvent(event.gameId, event.showFetchingDataMessage))
            }

            is ViewEvent.ClickItem -> {
            }

            is ViewEvent.ClickBanner -> {
            }

            is ViewEvent.ClickShare -> {
            }

        }
    }

    private fun setLoading(isLoading: Boolean) {
        // update applies the copy atomically, so other State fields set concurrently are kept.
        state.update {
            it.copy(isLoadingStats = isLoading)
        }
    }

    /**
     * Cancels both held jobs and drops their references when the ViewModel is cleared.
     */
    override fun onCleared() {
        realtimeFetchEventTimer.job?.cancel()
        realtimeFetchEventTimer.job = null

        observeJob?.cancel()
        observeJob = null
    }

    /**
     * Both fetch methods read npbVersusCardItem's item as the previous StatsItem.
     */
    data class State(
        val isLoadingStats: Boolean = false,
        val gameDetailItem: GameDetailItem? = null,
        val npbVersusCardItem: NpbVersusCardItem? = null,
        val npbBannerItem: NpbBannerItem? = null,
    )

    /**
     * Carries a request through the throttle.
     */
    data class FetchDataEvent(val gameId: String? = null, val showFetchingDataMessage: Boolean = false)

    sealed interface ViewEvent {
        class FetchData(val gameId: String? = null, val showFetchingDataMessage: Boolean = false): ViewEvent
        class ClickItem(val item: CommonItem.Item): ViewEvent
        data object ClickBanner: ViewEvent
        data object ClickShare: ViewEvent
    }

    sealed interface UiEffect {
        class ShowItem(val item: CommonItem.Item): UiEffect
        class ShowEmpty: UiEffect
        class ShowCount(val count: Int?) : UiEffect
        data object ShowFetchingDataMessage: UiEffect
        data class ShowPage(val linkUrl: String): UiEffect
    }


}
