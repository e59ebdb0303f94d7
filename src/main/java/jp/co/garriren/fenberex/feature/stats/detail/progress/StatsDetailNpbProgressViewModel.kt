/*
 * Builds the item list for a baseball game progress screen from one repository response.
 * fetchProgress turns play groups into a play-by-play top list with a line score per play, and
 * turns score play groups into a bottom list of sections, storing both in private flows.
 * selectSwitch then picks one of the two lists by the selected switch type, puts the switch state
 * in front and common items behind it, and publishes the result through uiStateFlow. Fetches start
 * whenever the saved game id or the related-info done flow emits, and again on a Retry event.
 * Every successful fetch reapplies the current switch so the visible list follows the new data.
 */
package jp.co.garriren.fenberex.feature.stats.detail.progress

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import common.EmptyItem
import common.SelectedPlay
import component.AppComponent
import container.AppContainerProvider
import helper.ItemListHelper
import item.ProgressItem
import item.ScorePlayGroupItem
import item.ScorePlayMapper
import item.ScorePlaySection
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import listener.ChallengeDetailModeListener
import listener.ChallengeDetailModeListenerImpl
import logging.AppLogHolder
import model.InningHalf
import model.LineScore
import model.ProgressInfo
import model.ScorePlaysInfo
import model.SelectedInfo
import model.SwitchState
import repository.DataSource
import repository.GameIdProvider
import repository.GameRepository
import repository.StatsRepository
import response.InningSide
import response.Offense
import ui.ListItem

/**
 * Repositories and providers are taken from the application's container at construction, so that
 * container must be an AppComponent or each cast throws ClassCastException.
 */
public class StatsDetailNpbProgressViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle,
    challengeDetailModeListener: ChallengeDetailModeListenerImpl,
) : AndroidViewModel(application) {
    private var job: Job? = null
    private val challengeDetailModeListener: ChallengeDetailModeListener = challengeDetailModeListener
    private val saver: DataSource =
        (AppContainerProvider.from(application) as AppComponent).dataSource.value
    private val gameRepository: GameRepository =
        (AppContainerProvider.from(application) as AppComponent).gameRepository.value
    private val statsRepository: StatsRepository =
        (AppContainerProvider.from(application) as AppComponent).statsRepository.value
    private val userDataSource: GameIdProvider
    /**
     * In this class only selectSwitch writes this flow, and uiStateFlow exposes it read-only.
     */
    private val _uiStateFlow: MutableStateFlow<State>
    public val uiStateFlow: StateFlow<State>
    /**
     * Backed by the saved state key game_id, so it survives process recreation and hands its
     * current value to every new collector.
     */
    private val gameId: StateFlow<String>
    private val _switchState: MutableStateFlow<SwitchState>
    /**
     * The top list is shown for the All switch and the bottom list for other switch types. Both
     * start empty and are replaced whole on each successful fetch.
     */
    private val _topTabItems: MutableStateFlow<List<ListItem>>
    private val _bottomTabItems: MutableStateFlow<List<ListItem>>
    private val _scorePlays: MutableStateFlow<ScorePlaysInfo?>
    private val _progressInfo: MutableStateFlow<ProgressInfo?>
    private val _selectedPlay: MutableStateFlow<SelectedPlay?>
    private val _selectedInfo: MutableStateFlow<SelectedInfo>

    init {
        val relatedVideoItem =
            (AppContainerProvider.from(application) as AppComponent).relatedVideoItem.value
        userDataSource = (AppContainerProvider.from(application) as AppComponent).gameIdProvider.value
        _uiStateFlow = MutableStateFlow(State())
        uiStateFlow = _uiStateFlow.asStateFlow()
        gameId = savedStateHandle.getStateFlow("game_id", "")
        // ScorePlay starts selected, so the first list published after a fetch is the bottom list.
        // The two switches are offered in the order given here.
        _switchState = MutableStateFlow(
            SwitchState(
                selected = SwitchState.Switch(
                    type = SwitchState.SwitchType.ScorePlay,
                ),
                switches = listOf(
                    SwitchState.Switch(
                        type = SwitchState.SwitchType.ScorePlay,
                    ),
                    SwitchState.Switch(
                        type = SwitchState.SwitchType.All,
                    ),
                ),
            )
        )
        _topTabItems = MutableStateFlow(emptyList())
        _bottomTabItems = MutableStateFlow(emptyList())
        _scorePlays = MutableStateFlow(null)
        _progressInfo = MutableStateFlow(null)
        _selectedPlay = MutableStateFlow(null)
        // Seeded once by invoking userDataSource at construction.
        _selectedInfo = MutableStateFlow(SelectedInfo(userDataSource()))

        // The collectors are launched last, after every flow above is assigned. viewModelScope
        // runs on Dispatchers.Main.immediate, so a collector may call fetchProgress before init
        // returns. Each emission of the done flow triggers a full refetch.
        relatedVideoItem.relatedInfo.done
            .onEach { _ ->
                fetchProgress()
            }.launchIn(viewModelScope)
        // As a StateFlow, gameId emits at once with the current id and again on each distinct
        // change. Fetches from the two collectors may overlap, and whichever finishes last decides
        // the stored lists.
        gameId.onEach { _ ->
            fetchProgress()
        }.launchIn(viewModelScope)
    }

    /**
     * Reads the id at call time, so a fetch that started before a change uses the old id. On
     * failure the error is only logged, and both lists and the UI state keep their previous
     * content.
     */
    private suspend fun fetchProgress() {
        val id = gameId.value
        coroutineScope { runCatching { gameRepository.getNpbProgress(id) } }
            .onSuccess { response ->
                AppLogHolder.logger.debug("fetchProgress success")
                val progressInfo = _progressInfo.value
                // Without progressInfo there are no team names for the headers, so the top list is
                // left empty rather than showing EmptyItem.
                val topTabItems: List<ListItem> = if (progressInfo == null) {
                    emptyList()
                } else {
                    val items = ArrayList<ListItem>()
                    // An empty playGroups list yields a single EmptyItem.
                    if (response.playGroups.isEmpty()) {
                        items.add(EmptyItem)
                    } else {
                        items.addAll(
                            response.playGroups.map { group ->
                                val position = group.plays.first().play.offense.position
                                val rightTeam = progressInfo.rightTeam
                                val leftTeam = progressInfo.leftTeam
                                // The offense position of the group's first play decides which
                                // team's name, icon and color head the group.
                                val header = when (position) {
                                    Offense.Left -> ProgressItem.Header(
                                        group.title,
                                        ProgressItem.Side.Left,
                                        leftTeam.name,
                                        leftTeam.iconUrl,
                                        leftTeam.color,
                                    )

                                    Offense.Right -> ProgressItem.Header(
                                        group.title,
                                        ProgressItem.Side.Right,
                                        rightTeam.name,
                                        rightTeam.iconUrl,
                                        rightTeam.color,
                                    )
                                }
                                val plays = group.plays
                                // The team scores shown for a group are taken from its first play
                                // only.
                                val leftScore = plays.first().play.score.leftScore
                                val leftTeamScore = ProgressItem.TeamScore(leftTeam.name, leftTeam.iconUrl, leftScore)
                                val rightScore = plays.first().play.score.rightScore
                                val rightTeamScore = ProgressItem.TeamScore(rightTeam.name, rightTeam.iconUrl, rightScore)
                                val entries = plays.map { entry ->
                                    val scoreboard = entry.scoreboard
                                    val play = entry.play
                                    val playItem = ProgressItem.Play(
                                        play.id,
                                        play.title,
                                        play.order,
                                        play.description,
                                        play.inning,
                                        play.outCount,
                                        play.runnerState,
                                        play.timestamp,
                                        play.imageUrl,
                                        play.pitchCount,
                                        play.batterId,
                                    )
                                    // Each play gets its own line score. The totals combine the
                                    // play's score with the hits and errors from its scoreboard
                                    // records, and the rows are ordered top team, then bottom
                                    // team.
                                    val topRecord = InningSide.topRecord(scoreboard.records)
                                    val score = play.score
                                    val topScore = InningSide.topScore(score)
                                    val topTeam = progressInfo.topTeam
                                    val topRow = LineScore.TeamRow(
                                        topTeam.id,
                                        topTeam.shortName,
                                        topTeam.color,
                                        topTeam.iconUrl,
                                        LineScore.Totals(topScore, topRecord.hits, topRecord.errors),
                                    )
                                    val bottomRecord = InningSide.bottomRecord(scoreboard.records)
                                    val bottomScore = InningSide.bottomScore(score)
                                    val bottomTeam = progressInfo.bottomTeam
                                    val bottomRow = LineScore.TeamRow(
                                        bottomTeam.id,
                                        bottomTeam.shortName,
                                        bottomTeam.color,
                                        bottomTeam.iconUrl,
                                        LineScore.Totals(bottomScore, bottomRecord.hits, bottomRecord.errors),
                                    )
                                    val columns = ArrayList<LineScore.InningColumn>()
                                    val half = play.offense.half
                                    val isTop = half is Offense.Top
                                    // Any half other than Offense.Top counts as the bottom half.
                                    val isBottom = half !is Offense.Top
                                    // Marks the cell of the inning half that is being played.
                                    columns.addAll(
                                        scoreboard.innings.map { inning ->
                                            val number = inning.number
                                            // For example, a play in inning 3 in the top half
                                            // marks only the top cell of column 3, and every other
                                            // cell gets false.
                                            val isCurrent = number == play.inning
                                            LineScore.InningColumn(
                                                number,
                                                LineScore.Cell(InningSide.topInningScore(inning), isTop && isCurrent),
                                                LineScore.Cell(InningSide.bottomInningScore(inning), isBottom && isCurrent),
                                            )
                                        }
                                    )
                                    ProgressItem.PlayEntry(playItem, LineScore(topRow, bottomRow, columns))
                                }
                                ProgressItem(header, rightTeamScore, leftTeamScore, entries)
                            }
                        )
                    }
                    items
                }
                _topTabItems.update { topTabItems }

                // With a null value the bottom list is also left empty instead of showing
                // EmptyItem.
                val currentProgressInfo = _progressInfo.value
                var bottomTabItems: List<ListItem> = emptyList()
                if (currentProgressInfo != null) {
                    val items = ArrayList<ListItem>()
                    // This is assigned before the list is filled. bottomTabItems and items are the
                    // same list object, so the adds below are what gets published.
                    bottomTabItems = items
                    if (response.scorePlayGroups.isEmpty()) {
                        items.add(EmptyItem)
                    } else {
                        val sections = response.scorePlayGroups.map { group ->
                            val scorePlays = group.scorePlays
                            // The half of the group's first score play picks the team, and the
                            // whole section is labeled with that team.
                            when (scorePlays.first().half) {
                                Offense.Top -> {
                                    val topTeam = currentProgressInfo.topTeam
                                    ScorePlaySection(
                                        InningHalf.Top,
                                        topTeam.name,
                                        topTeam.iconUrl,
                                        group.title,
                                        scorePlays.map { ScorePlayMapper.toItem(it) },
                                    )
                                }

                                Offense.Bottom -> {
                                    val bottomTeam = currentProgressInfo.bottomTeam
                                    ScorePlaySection(
                                        InningHalf.Bottom,
                                        bottomTeam.name,
                                        bottomTeam.iconUrl,
                                        group.title,
                                        scorePlays.map { ScorePlayMapper.toItem(it) },
                                    )
                                }
                            }
                        }
                        // All sections go into one ScorePlayGroupItem, so the bottom list is
                        // either that single item or a single EmptyItem.
                        items.add(ScorePlayGroupItem(sections))
                    }
                }
                _bottomTabItems.update { bottomTabItems }
                // Reapplies the selected switch so that uiStateFlow is rebuilt from the lists just
                // stored.
                updateSwitch()
            }
            .onFailure {
                AppLogHolder.logger.error(it)
            }
    }

    private fun updateSwitch() {
        selectSwitch(_switchState.value.selected)
    }

    /**
     * Each event runs in its own viewModelScope coroutine. Dismiss changes nothing here.
     */
    public fun onEvent(event: UiEvent) {
        viewModelScope.launch {
            when (event) {
                is UiEvent.Retry -> fetchProgress()

                is UiEvent.SelectTabInnerSwitch -> selectSwitch(event.switch)

                is UiEvent.Dismiss -> Unit
            }
        }
    }

    /**
     * Returns the mapped entries on success; the return inside onSuccess leaves this function
     * because onSuccess is inline. On any failure the error is logged and an empty list is
     * returned, so a caller sees failure and no data the same way.
     */
    public suspend fun loadScorePlayEntries(key: ScorePlaySection.Key): List<ScorePlaySection.Entry> {
        coroutineScope { runCatching { statsRepository.getScorePlays(key) } }
            .onSuccess { response ->
                return response.data.map { ScorePlaySection.Entry(it.value) }
            }
            .onFailure {
                AppLogHolder.logger.error(it)
            }
        return emptyList()
    }

    public fun selectSwitch(switch: SwitchState.Switch) {
        // The selected switch is stored first because the list built below reads
        // _switchState.value and puts it at the head.
        _switchState.update {
            it.copy(
                selected = switch,
            )
        }
        // The All switch shows the play-by-play top list. Every other switch type shows the score
        // play groups from the bottom list.
        val tabItems: List<ListItem> = when (switch.type) {
            SwitchState.SwitchType.All -> {
                _topTabItems.value
            }

            else -> _bottomTabItems.value
        }
        // Items are built in a fixed order: the switch state, then the chosen tab list, then the
        // common items that ItemListHelper appends from the score plays, selected play and
        // selected info. For example, with ScorePlay selected and no score play groups, the list
        // is the switch, one EmptyItem, then the common items.
        _uiStateFlow.update { state ->
            val items = ArrayList<ListItem>()
            items.add(_switchState.value)
            items.addAll(tabItems)
            ItemListHelper.addCommonItems(items, _scorePlays.value, _selectedPlay.value, _selectedInfo.value, true)
            state.copy(items = items)
        }
    }

    /**
     * Only job is cancelled here. The collectors started in init stop with viewModelScope.
     */
    public override fun onCleared() {
        job?.cancel()
        job = null
    }

    /**
     * A single snapshot of the screen, in which the whole ordered item list is replaced on each
     * change.
     */
    public data class State(
        val items: List<ListItem> = emptyList(),
    )

    /**
     * Events accepted by onEvent.
     */
    public sealed interface UiEvent {
        public object Dismiss : UiEvent
        public object Retry : UiEvent
        public data class SelectTabInnerSwitch(val switch: SwitchState.Switch) : UiEvent
    }
}
