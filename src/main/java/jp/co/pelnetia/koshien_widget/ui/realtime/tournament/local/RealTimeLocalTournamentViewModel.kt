/*
 * Holds the state of the local tournament real-time screen and folds it into one
 * RealTimeLocalTournamentUiState. The suspend load functions fetch the team selection, matchups,
 * game day and a highlight from repositories taken from the injected AppComponent. They store the
 * results in state flows and log failures instead of throwing. rebuildUiState reads all those
 * flows and builds the ordered adapter item list, and observe ties any flow to it so that a change
 * rebuilds the state. loadTeamMatchups reads teamSelection, so it does nothing until
 * loadTeamSelection has stored a SelectedTeam, while pauseAll, resumeAll and onCleared move the
 * players in playerCache between numeric states.
 */
package jp.co.pelnetia.koshien_widget.ui.realtime.tournament.local

import ads.AdManagerProvider

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import component.AppComponent

import content.GameRepository
import content.HighlightRepository
import content.RankingRepository
import content.VideoRepository

import di.Injector

import game.GameBuckets
import game.GameDay
import game.GameHeader
import game.SelectedTeam
import game.TeamSelection

import item.AdItem
import item.DateHeader
import item.HighlightItem
import item.PlayerItem

import jp.co.pelnetia.koshien_widget.AppContext

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

import live.LiveRepository

import log.Logger

import mapper.toTeamSelection

import matchup.TeamMatchup

import multiview.MultiViewHeader
import multiview.MultiViewList

import notification.NotificationRepository

import player.PlayerCache

import preference.SavedPreferences

import report.ReportConfig
import report.Reporter

import state.RealTimeLocalTournamentUiState
import state.RefreshEvent
import state.UiEvent

import store.FavoriteStore
import store.SettingsStore
import store.UserStore

import tournament.ScheduleRepository
import tournament.TournamentRepository

class RealTimeLocalTournamentViewModel(
    application: Application,
    saved: SavedPreferences,
    reporter: Reporter,
    config: ReportConfig
) : AndroidViewModel(application) {

    /**
     * Creation time; every rebuildUiState logs how many milliseconds have passed since it.
     */
    val startTimeMillis: Long = System.currentTimeMillis()
    val playerCache = PlayerCache(application)

    /**
     * Each repository and store below comes from the same component, and the cast throws if that
     * component is not an AppComponent.
     */
    val tournamentRepository: TournamentRepository =
        (Injector.getComponent(application) as AppComponent).tournamentRepository

    val scheduleRepository: ScheduleRepository =
        (Injector.getComponent(application) as AppComponent).scheduleRepository

    val gameRepository: GameRepository =
        (Injector.getComponent(application) as AppComponent).gameRepository

    val rankingRepository: RankingRepository =
        (Injector.getComponent(application) as AppComponent).rankingRepository

    val highlightRepository: HighlightRepository =
        (Injector.getComponent(application) as AppComponent).highlightRepository

    val videoRepository: VideoRepository =
        (Injector.getComponent(application) as AppComponent).videoRepository

    val notificationRepository: NotificationRepository =
        (Injector.getComponent(application) as AppComponent).notificationRepository

    val settingsStore: SettingsStore =
        (Injector.getComponent(application) as AppComponent).settingsStore

    val favoriteStore: FavoriteStore =
        (Injector.getComponent(application) as AppComponent).favoriteStore

    val userStore: UserStore =
        (Injector.getComponent(application) as AppComponent).userStore

    val liveRepository: LiveRepository =
        (Injector.getComponent(application) as AppComponent).liveRepository

    /**
     * The cast throws ClassCastException if the Application does not implement AdManagerProvider.
     */
    val adManager = (application as AdManagerProvider).getAdManager()

    // データ
    val excludedLiveId = MutableStateFlow("")
    val selectedDate: MutableStateFlow<GameDay?> = MutableStateFlow(null)
    val isFavoriteChecked = MutableStateFlow(false)
    val isListModeEnabled = MutableStateFlow(AppContext.getInstance().isListMode())
    /**
     * Starts from the stored preference, and is true when the key has never been written.
     */
    val isMultiViewActivated =
        MutableStateFlow(
            AppContext.getInstance().preferences.getBoolean("KEY_VALUE_IS_MULTI_VIEW_ACTIVATED", true)
        )
    val teamSelection = MutableStateFlow<TeamSelection?>(null)
    val teamMatchups = MutableStateFlow<TeamMatchup?>(null)
    val eventChannel = MutableSharedFlow<UiEvent>()

    val uiState = MutableStateFlow(RealTimeLocalTournamentUiState())
    val refreshChannel = MutableSharedFlow<RefreshEvent>()

    val favoriteList = MutableStateFlow(MultiViewList())
    val selectedHighlight = MutableStateFlow<HighlightItem?>(null)
    val isFilterEnabled = MutableStateFlow<Boolean?>(null)

    /**
     * A null response keeps the previous selection but still rebuilds the UI state; a failure is
     * only logged and triggers no rebuild.
     */
    suspend fun loadTeamSelection() {
        coroutineScope {
            runCatching { tournamentRepository.fetchTeamSelection() }
        }.onSuccess {
            if (it != null) {
                teamSelection.value = it.toTeamSelection()
            }
            rebuildUiState()
        }.onFailure {
            Logger.error(it)
        }
    }

    suspend fun loadTeamMatchups() {
        // Returns early unless the selection is a SelectedTeam with a non-empty teamId, so
        // loadTeamSelection has to run first.
        val selectedTeam = teamSelection.value as? SelectedTeam ?: return
        if (selectedTeam.teamId.isEmpty()) {
            return
        }
        coroutineScope {
            runCatching { scheduleRepository.fetchMatchup(selectedTeam.teamId) }
        }.onSuccess { response ->
            if (response != null) {
                val first = response.firstTeam
                val second = response.secondTeam
                // Only the matchup flow is set here; uiState picks it up at the next
                // rebuildUiState, for example when teamMatchups has been passed to observe.
                teamMatchups.value = TeamMatchup(
                    TeamMatchup.Team(first.name, first.caption, first.players),
                    TeamMatchup.Team(second.name, second.caption, second.players)
                )
            }
        }.onFailure {
            Logger.error(it)
        }
    }

    suspend fun loadGames() {
        coroutineScope {
            // The assignment sits inside runCatching, so a failed fetch leaves the previous game
            // day in place.
            runCatching { selectedDate.value = gameRepository.fetchGameDay() }
        }.onFailure {
            Logger.error(it)
        }
    }

    suspend fun loadHighlight() {
        coroutineScope {
            // As in loadGames, a failed fetch keeps the previous highlight.
            runCatching { selectedHighlight.value = highlightRepository.fetchHighlight() }
        }.onFailure {
            Logger.error(it)
        }
    }

    // 値が変わるたびに画面状態を作り直す
    fun <T> observe(flow: MutableStateFlow<T>) {
        // A StateFlow emits its current value when collection starts, so each call rebuilds once
        // soon after, then on every distinct new value; collection stops when viewModelScope is
        // cancelled.
        flow.onEach { rebuildUiState() }.launchIn(viewModelScope)
    }

    // region プレイヤー

    fun pauseAll() {
        // Players in state 4 or 3 are left alone; every other player is set to state 2 and
        // stopped.
        playerCache.players.forEach { (_, player) ->
            if (player.state != 4 && player.state != 3) {
                player.state = 2
                player.setPlaying(false)
            }
        }
    }

    fun resumeAll() {
        playerCache.players.forEach { (_, player) ->
            if (player.state != 4 && player.state == 2) {
                player.state = 1
                player.setPlaying(true)
            }
        }
    }

    // endregion

    fun rebuildUiState() {
        Logger.debug("updateState - ${System.currentTimeMillis() - startTimeMillis}")
        val currentDate = selectedDate.value
        if (currentDate != null) {
            // List mode is applied to the date header and to the retired, rainout, ended and
            // finished buckets; scheduled and started games are copied unchanged. This runs before
            // the items are built, so they use the updated day.
            selectedDate.value = currentDate.copy(
                header = DateHeader(
                    currentDate.header.date,
                    currentDate.header.dateName,
                    isListModeEnabled.value
                ),
                buckets = currentDate.buckets.run {
                    copy(
                        retiredGames = GameBuckets.applyListMode(this.retiredGames, isListModeEnabled.value),
                        rainoutGames = GameBuckets.applyListMode(this.rainoutGames, isListModeEnabled.value),
                        endedGames = GameBuckets.applyListMode(this.endedGames, isListModeEnabled.value),
                        finishedGames = GameBuckets.applyListMode(this.finishedGames, isListModeEnabled.value)
                    )
                }
            )
        }

        // Items are added in a fixed order: player, the optional multi-view block, ad, the date
        // header with game sections, then the highlight.
        val adapterItems = mutableListOf<Any>()

        // Player
        adapterItems.add(PlayerItem(0))

        // MultiView
        if (isMultiViewActivated.value && favoriteList.value.items.isNotEmpty()) {
            adapterItems.add(MultiViewHeader(isFavoriteChecked.value))
            adapterItems.addAll(favoriteList.value.items)
        }

        // Ads
        adManager.refresh()
        adapterItems.add(AdItem("YOUR_AD_UNIT_ID"))

        selectedDate.value?.let {
            var isGamesExist = false

            val gamesBuckets = mutableListOf<Any>()
            // Sections are built from the buckets returned by excludeLive for excludedLiveId, not
            // from the raw day.
            val exceptedBucket = it.buckets.excludeLive(excludedLiveId.value)


            if (exceptedBucket.scheduledGames.isNotEmpty()) {
                isGamesExist = true

                gamesBuckets.add(GameHeader(6))
                gamesBuckets.addAll(exceptedBucket.scheduledGames)
            }

            if (exceptedBucket.startedGames.isNotEmpty()) {
                isGamesExist = true

                gamesBuckets.add(GameHeader(5))
                gamesBuckets.addAll(exceptedBucket.startedGames)
            }

            if (exceptedBucket.retiredGames.isNotEmpty()) {
                isGamesExist = true

                gamesBuckets.add(GameHeader(3))
                gamesBuckets.addAll(exceptedBucket.retiredGames)
            }

            if (exceptedBucket.rainoutGames.isNotEmpty()) {
                isGamesExist = true

                gamesBuckets.add(GameHeader(2))
                gamesBuckets.addAll(exceptedBucket.rainoutGames)
            }

            if (exceptedBucket.endedGames.isNotEmpty()) {
                isGamesExist = true

                gamesBuckets.add(GameHeader(4))
                gamesBuckets.addAll(exceptedBucket.endedGames)
            }

            if (exceptedBucket.finishedGames.isNotEmpty()) {
                isGamesExist = true

                // Finished games get their header only if an earlier section was added: with only
                // finished games, the list holds those games with no GameHeader before them.
                if (gamesBuckets.isNotEmpty()) {
                    gamesBuckets.add(GameHeader(1))
                }

                gamesBuckets.addAll(exceptedBucket.finishedGames)
            }

            // The date header is shown only when at least one section has games; an empty day adds
            // nothing here.
            if (isGamesExist) {
                adapterItems.add(it.header)
            }

            adapterItems.addAll(gamesBuckets)
        }

        selectedHighlight.value?.let {
            adapterItems.add(it)
        }

        val filterEnabled = isFilterEnabled.value
        // copy takes these arguments by position, so their order must match the parameters of
        // RealTimeLocalTournamentUiState.
        uiState.update {
            it.copy(
                teamSelection.value,
                teamMatchups.value,
                selectedDate.value,
                adapterItems.toList(),
                filterEnabled
            )
        }
    }

    /**
     * Marks each player with state 4, which pauseAll and resumeAll skip, releases and drops its
     * ExoPlayer, then empties the cache.
     */
    override fun onCleared() {
        playerCache.players.entries.forEach { (_, player) ->
            player.state = 4

            player.exoPlayer?.release()
            player.exoPlayer = null
        }
        playerCache.players.clear()
    }
}
