/*
 * Keeps a screen's game data in a State flow and turns it into an ordered list of page items,
 * published as PageState. The list is built only by updatePageState, which chooses its sections
 * from the game's status. A rebuild is started by any settings change, any change of the saved
 * game_id, and any ShowPage action. While the screen is marked as showing, every State emission
 * also starts a rebuild. handleAction is the UI's entry point: SetScreenState starts or stops the
 * per-State rebuild, and ShowPage switches the realtime view's page.
 */
package jp.co.garriren.fenberex.feature.stats.detail.stats

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.appComponent
import builder.ItemsBuilder
import builder.ReloadCallback
import builder.RetryCallback
import builder.SectionBuilder
import common.BannerAdItem
import common.GameDetailItem
import common.NewArticlesItem
import common.PageStatus
import data.GameRepository
import data.PlayerRepository
import di.AppComponent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import npb.BatteriesItem
import npb.CopyRightItem
import npb.GameReviewItem
import npb.HighlightPredictionItem
import npb.HomeRunsItem
import npb.Loading
import npb.MatchTimeItem
import npb.PitcherOfRecordItem
import npb.Placeholder
import npb.ProbablePitchersItem
import npb.ReservedPlayersItem
import npb.StartingLineupItem
import npb.StatsRealtimeViewItem
import npb.TheNumberOfAudienceItem
import npb.UmpiresItem
import page.PageItem
import settings.SettingsRepository
import stats.StatsRepository
import stats.StatsRepositoryImpl

class StatsDetailNpbStatsViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle,
    repository: StatsRepositoryImpl,
) : AndroidViewModel(application) {
    private val repository: StatsRepository = repository
    /**
     * The three repositories are read from the application's component once, when the ViewModel is
     * constructed.
     */
    private val gameRepository: GameRepository = (application.appComponent() as AppComponent).gameRepositoryLazy.value
    private val playerRepository: PlayerRepository = (application.appComponent() as AppComponent).playerRepositoryLazy.value
    private val settingsRepository: SettingsRepository = (application.appComponent() as AppComponent).settingsRepositoryLazy.value
    private val _state: MutableStateFlow<State> = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()
    /**
     * Controls whether job exists. True starts a collector on state, and false cancels it.
     */
    private val isShowing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Assigned only after isShowing first becomes true, so every use checks isInitialized. Reading
     * an unassigned lateinit throws.
     */
    private lateinit var job: Job
    private val _pageState: MutableStateFlow<PageState> = MutableStateFlow(PageState())
    val pageState: StateFlow<PageState> = _pageState.asStateFlow()
    /**
     * Only changes of this value matter here. updatePageState never reads it.
     */
    private val gameId: StateFlow<String> = savedStateHandle.getStateFlow("game_id", "")

    init {
        // Set before any collector starts, so every rebuild's footer gets this banner item.
        _state.update { state -> state.copy(bannerAdItem = BannerAdItem(playerRepository())) }
        settingsRepository.preferences.observe()
            .onEach { updatePageState() }
            .launchIn(viewModelScope)
        gameId.onEach { updatePageState() }
            .launchIn(viewModelScope)
        viewModelScope.launch {
            // Each new value cancels the previous collector before a new one may start, so at most
            // one job collects state. StateFlow skips repeated equal values, so sending true twice
            // does not restart it.
            isShowing.collect { showing ->
                if (this@StatsDetailNpbStatsViewModel::job.isInitialized) {
                    job.cancel()
                }
                if (showing) {
                    // Collecting a StateFlow first emits its current value, so showing the screen
                    // rebuilds the page at once.
                    job = viewModelScope.launch { state.collect { updatePageState() } }
                }
            }
        }
    }

    fun handleAction(action: UiAction) {
        viewModelScope.launch {
            when (action) {
                is UiAction.SetScreenState -> isShowing.value = action.isShowing
                is UiAction.ShowPage -> {
                    // If statsRealtimeViewItem is null, the safe call keeps it null and the chosen
                    // page is dropped.
                    _state.update { state ->
                        state.copy(statsRealtimeViewItem = state.statsRealtimeViewItem?.copy(currentPage = action.page))
                    }
                    // Rebuilds directly because the state collector may be off while the screen is
                    // hidden.
                    updatePageState()
                }
            }
        }
    }

    override fun onCleared() {
        // viewModelScope is cancelled on clear anyway. This guard only avoids touching an
        // unassigned job.
        if (this::job.isInitialized.not()) {
            return
        }
        job.cancel()
    }

    // Rebuilds the list of page items from the current state, depending on the game's status.
    private fun updatePageState() {
        // update may run this lambda more than once under contention, so the list is rebuilt from
        // scratch each time.
        _pageState.update { pageState ->
            val current = state.value
            val items = ArrayList<PageItem>()
            // Placeholder is always the first item, whatever the status.
            items.add(Placeholder)
            // A null gameDetailItem or an unlisted status falls to else and adds nothing here.
            when (current.gameDetailItem?.status) {
                is PageStatus.Scheduled, is PageStatus.Delayed -> {
                    ItemsBuilder.addHeaderItems(items, current)
                    val probablePitchers = current.probablePitchersItem
                    // Added only when at least one team has a pitcher. If both sides are null, the
                    // item is skipped even though it exists.
                    if (probablePitchers != null &&
                        (probablePitchers.home.pitcher != null || probablePitchers.visitor.pitcher != null)
                    ) {
                        items.add(probablePitchers)
                    }
                    SectionBuilder.addSections(items, current, null)
                }
                is PageStatus.InProgress, is PageStatus.Suspended -> {
                    // The realtime view comes before the header only for games in progress or
                    // suspended.
                    current.statsRealtimeViewItem?.let { items.add(it) }
                    ItemsBuilder.addHeaderItems(items, current)
                    ItemsBuilder.addGameItems(items, current)
                    current.batteriesItem?.let { items.add(it) }
                    SectionBuilder.addSections(items, current, null)
                }
                is PageStatus.Finished -> {
                    ItemsBuilder.addHeaderItems(items, current)
                    val gameReview = current.gameReviewItem
                    // A review with empty text is left out.
                    if (gameReview != null && gameReview.text.isNotEmpty()) {
                        items.add(gameReview)
                    }
                    current.pitcherOfRecordItem?.let { items.add(it) }
                    ItemsBuilder.addGameItems(items, current)
                    current.batteriesItem?.let { items.add(it) }
                    // Finished passes a ReloadCallback and Cancelled passes a RetryCallback. All
                    // other statuses pass null.
                    SectionBuilder.addSections(items, current, ReloadCallback(current))
                }
                is PageStatus.Cancelled -> {
                    ItemsBuilder.addGameItems(items, current)
                    SectionBuilder.addSections(items, current, RetryCallback(current))
                }
                is PageStatus.NoGame -> {
                    SectionBuilder.addSections(items, current, null)
                }
                else -> {}
            }
            // For example, a null status leaves [Placeholder], which becomes [Placeholder,
            // Loading] before the footer is added. NoGame gives the same result when addSections
            // adds nothing.
            if (items.isEmpty() || items.size == 1 && items[0] is Placeholder) {
                items.add(Loading)
            }
            ItemsBuilder.addFooterItems(
                items,
                current.newArticlesItem,
                current.copyRightItem,
                current.bannerAdItem,
                false,
            )
            pageState.copy(items = items)
        }
    }

    /**
     * Actions sent by the UI. Each is handled in its own coroutine on viewModelScope.
     */
    sealed interface UiAction {
        data class SetScreenState(val isShowing: Boolean) : UiAction
        class ShowPage(val page: StatsRealtimeViewItem.Page) : UiAction
    }

    /**
     * Every field defaults to null. The page builder checks each one before adding it.
     */
    data class State(
        val gameDetailItem: GameDetailItem? = null,
        val highlightPredictionItem: HighlightPredictionItem? = null,
        val probablePitchersItem: ProbablePitchersItem? = null,
        val startingLineupItem: StartingLineupItem? = null,
        val reservedPlayersItem: ReservedPlayersItem? = null,
        val statsRealtimeViewItem: StatsRealtimeViewItem? = null,
        val homeRunsItem: HomeRunsItem? = null,
        val batteriesItem: BatteriesItem? = null,
        val umpiresItem: UmpiresItem? = null,
        val gameReviewItem: GameReviewItem? = null,
        val pitcherOfRecordItem: PitcherOfRecordItem? = null,
        val theNumberOfAudienceItem: TheNumberOfAudienceItem? = null,
        val matchTimeItem: MatchTimeItem? = null,
        val newArticlesItem: NewArticlesItem? = null,
        val copyRightItem: CopyRightItem? = null,
        val bannerAdItem: BannerAdItem? = null,
    )

    /**
     * The page list the UI renders. It starts empty until the first rebuild.
     */
    data class PageState(
        val items: List<PageItem> = emptyList(),
    )
}
