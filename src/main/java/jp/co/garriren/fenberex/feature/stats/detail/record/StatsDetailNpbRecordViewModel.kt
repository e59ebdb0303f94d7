/*
 * Builds the list that a game's stats view shows: a tab-switch row followed by batter or pitcher
 * record rows. At creation it starts two collectors. One refreshes team and live-game data for
 * each season category emitted by competitionsData. The other fetches the game's progress whenever
 * the saved game id changes. A successful fetch rebuilds the cached batter and pitcher rows and
 * reselects the current tab. Reselecting writes tabState, then publishes through state the tab row
 * plus the matching rows, run through StatsListDecorator. Failed fetches are only logged.
 */
package jp.co.garriren.fenberex.feature.stats.detail.record

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import cd.PitcherRowsFactory
import cd.RecordListItem
import dd.ProgressState
import dd.RecordFilter
import dd.RecordHeader
import dd.TabState
import et.AppLogHolder
import gd.BatterRowsFactory
import hd.EmptyRow
import hd.SortOrder
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import od.StatsListDecorator
import oh.NpbRepository
import oh.NpbRepositoryImpl
import v.componentProvider
import java.util.ArrayList

class StatsDetailNpbRecordViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle,
    repository: NpbRepositoryImpl,
) : AndroidViewModel(application) {

    companion object {
        private const val KEY_GAME_ID = "game_id"
    }

    /**
     * Stored as the NpbRepository interface, although the constructor receives the implementation
     * type.
     */
    private val repository: NpbRepository = repository

    private val gameData = application.componentProvider.npbLiveGameHolder
    private val teamData = application.componentProvider.npbMasterDataHolder
    private val competitionsData = application.componentProvider.lowerLeaguesMasterDataHolder
    private val gameIdProvider = application.componentProvider.lowerLeaguesGameIdProviderHolder

    /**
     * The only published output; every selectTab call replaces its items list.
     */
    private val _state = MutableStateFlow(State())
    val state = _state.asStateFlow()

    /**
     * Defaults to an empty string when no game_id is saved. A StateFlow emits its current value to
     * a new collector, so the collector in init fetches once at start and again on each distinct
     * change.
     */
    private val gameId = savedStateHandle.getStateFlow(KEY_GAME_ID, "")
    /**
     * Starts on BatterRecord. Items hold the two switches in the order batter, then pitcher.
     */
    private val tabState = MutableStateFlow(
        TabState(
            switch = TabState.Switch(TabState.Kind.BatterRecord),
            items =
            listOf(
                TabState.Switch(TabState.Kind.BatterRecord),
                TabState.Switch(TabState.Kind.PitcherRecord),
            ),
        ),
    )
    /**
     * Filled by fetchProgress and read by selectTab, so both stay empty until a fetch succeeds.
     */
    private val batterRecords = MutableStateFlow<List<RecordListItem>>(emptyList())
    private val pitcherRecords = MutableStateFlow<List<RecordListItem>>(emptyList())
    /**
     * Filter and sortOrder go straight to the decorator. While progress is null, fetchProgress
     * produces empty row lists.
     */
    private val filter = MutableStateFlow<RecordFilter?>(null)
    private val progress = MutableStateFlow<ProgressState?>(null)
    private val sortOrder = MutableStateFlow<SortOrder?>(null)
    private val header = MutableStateFlow(RecordHeader(gameIdProvider()))

    private var job: Job? = null

    init {
        // For every season key emitted, master data and live-game data are requested for its
        // category. Both collectors end when viewModelScope is cancelled.
        competitionsData.key.observe().onEach { season ->
            teamData.get(season.category.categoryId)
            gameData.get(season.category.categoryId)
        }.launchIn(viewModelScope)

        // 試合ID
        gameId.onEach {
            fetchProgress()
        }.launchIn(viewModelScope)
    }

    // ///////////////////////////////////////
    // Access
    // ///////////////////////////////////////

    private suspend fun fetchProgress() {
        // Read when the call runs, so the latest saved id is used.
        val id = gameId.value
        // Any exception from the repository becomes a failure that is logged. Caches and state are
        // left untouched in that case.
        coroutineScope {
            runCatching { repository.getProgress(id) }
        }.onSuccess { response ->
            AppLogHolder.i("fetchProgress success")
            // Away and home rows come from the same response and differ only in the side settings
            // taken from progress. The result is [EmptyRow] with no batters, [away, home]
            // otherwise, or an empty list when progress is null.
            val batterRows = progress.value?.let {
                val away = BatterRowsFactory.create(
                    response,
                    it.away.displayHeader,
                    it.away.mvpSelectedPlayerId,
                    it.away.isDisplay,
                )
                val home = BatterRowsFactory.create(
                    response,
                    it.home.displayHeader,
                    it.home.mvpSelectedPlayerId,
                    it.home.isDisplay,
                )
                ArrayList<RecordListItem>().apply {
                    // With no batters only the empty row is shown
                    if (response.batters.isEmpty()) {
                        add(EmptyRow)
                    } else {
                        add(away)
                        add(home)
                    }
                }
            } ?: emptyList()
            batterRecords.update { batterRows }

            // Same construction as the batter rows, using the pitcher factory and
            // response.pitchers.
            val pitcherRows = progress.value?.let {
                val away = PitcherRowsFactory.create(
                    response,
                    it.away.displayHeader,
                    it.away.mvpSelectedPlayerId,
                    it.away.isDisplay,
                )
                val home = PitcherRowsFactory.create(
                    response,
                    it.home.displayHeader,
                    it.home.mvpSelectedPlayerId,
                    it.home.isDisplay,
                )
                ArrayList<RecordListItem>().apply {
                    // With no pitchers only the empty row is shown
                    if (response.pitchers.isEmpty()) {
                        add(EmptyRow)
                    } else {
                        add(away)
                        add(home)
                    }
                }
            } ?: emptyList()
            pitcherRecords.update { pitcherRows }

            // Republishes state with the fresh rows while keeping the tab that was already
            // selected.
            reselectCurrentTab()
        }.onFailure {
            AppLogHolder.e(it)
        }
    }

    private fun reselectCurrentTab() {
        selectTab(tabState.value.switch)
    }

    // ///////////////////////////////////////
    // Action
    // ///////////////////////////////////////

    sealed interface Action {
        object Load : Action

        object Reset : Action

        data class SelectTabInnerSwitch(val switch: TabState.Switch) : Action
    }

    /**
     * Each action runs in its own coroutine on viewModelScope. Only SelectTabInnerSwitch changes
     * anything.
     */
    fun handleAction(action: Action) {
        viewModelScope.launch {
            when (action) {
                is Action.SelectTabInnerSwitch -> {
                    selectTab(action.switch)
                }

                else -> Unit
            }
        }
    }

    /**
     * tabState is updated first, so the first item in the published list already carries the new
     * switch. For example, selecting PitcherRecord with both sides present yields [tabState, away
     * pitchers, home pitchers].
     */
    private fun selectTab(target: TabState.Switch) {
        tabState.update { it.copy(switch = target) }
        // Kind.PitcherRecord and Kind.All take pitcher rows; every other kind gets batter rows.
        val records = when (target.kind) {
            TabState.Kind.PitcherRecord, TabState.Kind.All -> pitcherRecords.value
            else -> batterRecords.value
        }
        _state.update {
            val items = ArrayList<RecordListItem>()
            items.add(tabState.value)
            items.addAll(records)
            // The freshly built list is handed to the decorator with the current filter, sort
            // order and header before it is stored in the state.
            StatsListDecorator.decorate(items, filter.value, sortOrder.value, header.value, true)
            it.copy(items = items)
        }
    }

    /**
     * Cancels any held job and drops the reference to it.
     */
    override fun onCleared() {
        job?.cancel()
        job = null
    }

    /**
     * The flattened list of rows the UI reads.
     */
    data class State(val items: List<RecordListItem> = emptyList())
}
