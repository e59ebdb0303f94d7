/*
 * Hilt ViewModel that turns screen events into one State flow and one-off Effects. Events write
 * into mutable flows for environment, game id, inning video id and tab order. Five observer
 * delegates read the game id and fetch their items from the repository. Their outputs are combined
 * with the tab order into Data, then with the loading and error flags into state. Batting order is
 * observed from construction and feeds the pitcher team ids and current batter. The other four
 * delegates start and stop with the visible tab.
 */
package jp.co.vk.ui.stats

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import javax.inject.Inject
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.repository.VkTournamentRepository
import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.stats.NationalTournamentStats.Event
import jp.co.vk.ui.stats.item.NationalStatsBatterInfoItem
import jp.co.vk.ui.stats.item.NationalStatsBattingOrderItem
import jp.co.vk.ui.stats.item.NationalStatsEnvironment
import jp.co.vk.ui.stats.item.NationalStatsPitcherInfoItem
import jp.co.vk.ui.stats.item.NationalStatsTeamDataItem
import jp.co.vk.ui.stats.item.NationalStatsTextInfoItem
import jp.co.vk.ui.stats.item.StatsTab
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

@HiltViewModel
class NationalTournamentStatsViewModel @Inject constructor(
  private val analytics: VkAnalyticsSender,
  private val repo: VkTournamentRepository,
) : ViewModel(), NationalTournamentStats {
  private val _env = MutableStateFlow<NationalStatsEnvironment?>(null)
  private val _gameId = MutableStateFlow<VkGameId?>(null)
  private val _inningVideoId = MutableStateFlow<VkVideoId?>(null)
  private val _tabPages = MutableStateFlow<List<StatsTab>?>(null)

  /**
   * Inning lists are derived from the environment: with no environment set both lists are empty,
   * and an environment with two top-inning ids yields two InningVideo entries in the same order.
   */
  private val _textInfoObserver = NationalStatsTextInfoObserverDelegate(
    viewModelScope,
    fetch = { repo.getNationalStatsTextInfo(it.value) },
    gameId = _gameId,
    inningVideoId = _inningVideoId,
    inningScoreLists = _env.map { env ->
      NationalStatsTextInfoItem.InningVideoLists(
        topInnings = env?.topInningVideoIds?.map {
          NationalStatsTextInfoItem.InningVideo(it.inning, it.videoId)
        } ?: emptyList(),
        bottomInnings = env?.bottomInningVideoIds?.map {
          NationalStatsTextInfoItem.InningVideo(it.inning, it.videoId)
        } ?: emptyList(),
      )
    }
  )

  private val _battingOrderObserver: NationalStatsBattingOrderObserverDelegate =
    NationalStatsBattingOrderObserverDelegate(
      viewModelScope,
      fetch = { repo.getNationalStatsBattingOrder(it.value) },
      gameId = _gameId,
    )

  private val _pitcherInfoObserver: NationalStatsPitcherInfoObserverDelegate =
    NationalStatsPitcherInfoObserverDelegate(
      viewModelScope,
      fetch = { gameId, teamId -> repo.getNationalStatsPitcherInfo(gameId.value, teamId.id) },
      gameId = _gameId,
    )

  private val _batterInfoObserver: NationalStatsBatterInfoObserverDelegate =
    NationalStatsBatterInfoObserverDelegate(
      viewModelScope,
      fetch = { gameId, teamId, batNo -> repo.getNationalStatsBatterInfo(gameId.value, teamId.id, batNo) },
      gameId = _gameId,
    )

  private val _teamDataObserver: NationalStatsTeamDataObserverDelegate =
    NationalStatsTeamDataObserverDelegate(
      viewModelScope,
      fetch = { repo.getNationalStatsTeamData(it.value) },
      gameId = _gameId,
    )

  /**
   * 各タブの情報とタブ一覧をまとめる
   */
  @Suppress("UNCHECKED_CAST")
  private val _data: Flow<NationalTournamentStats.Data> = combine(
    _textInfoObserver.textInfo,
    _battingOrderObserver.battingOrder,
    _pitcherInfoObserver.pitcherInfo,
    _batterInfoObserver.batterInfo,
    _teamDataObserver.teamData,
    _tabPages,
  ) {
    // Six flows exceed the typed combine overloads, so values arrive as an array indexed by
    // argument order; index 5 is _tabPages even though it is Data's first field. Reordering the
    // arguments above means changing these indices and casts.
    NationalTournamentStats.Data(
      it[5] as List<StatsTab>?,
      it[0] as NationalStatsTextInfoItem?,
      it[1] as NationalStatsBattingOrderItem?,
      it[2] as NationalStatsPitcherInfoItem?,
      it[3] as NationalStatsBatterInfoItem?,
      it[4] as NationalStatsTeamDataItem?
    )
  }

  private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
  private val _isError: MutableStateFlow<Boolean> = MutableStateFlow(false)

  /**
   * Until every combined flow has emitted at least once, collectors see the initial State() with
   * null data, not loading and no error.
   */
  val state: StateFlow<NationalTournamentStats.State> =
    combine(_data, _isLoading, _isError,) { a, l, e ->
      NationalTournamentStats.State(
        data = a,
        isLoading = l,
        isError = e
      )
    }.stateIn(
      scope = viewModelScope,
      started = WhileSubscribedOrRetained,
      initialValue = NationalTournamentStats.State()
    )

  /**
   * The unlimited buffer means send never suspends, and effects sent while nothing collects wait
   * until a collector arrives.
   */
  private val _effect = Channel<Effect>(Channel.UNLIMITED)
  val effect: Flow<Effect> = _effect.receiveAsFlow()

  init {
    // Batting order runs regardless of the visible tab because pitcher team ids and the current
    // batter are derived from it.
    _battingOrderObserver.startObserve()
    _battingOrderObserver.battingOrder.onEach {
      // Null emissions are skipped, so the previous team ids and batter parameters stay in place.
      if (it == null) return@onEach
      // The top team id comes from team2 and the bottom team id from team1.
      _pitcherInfoObserver.setTopTeamId(it.team2.id)
      _pitcherInfoObserver.setBottomTeamId(it.team1.id)
      updateBatterInfoParams(it)
    }.launchIn(viewModelScope)
  }

  /**
   * Stops every delegate, including batting order, which no tab change ever stops.
   */
  override fun onCleared() {
    // 削除時にすべて無効化
    _textInfoObserver.stopObserve()
    _battingOrderObserver.stopObserve()
    _pitcherInfoObserver.stopObserve()
    _batterInfoObserver.stopObserve()
    _teamDataObserver.stopObserve()
  }

  override fun event(e: Event) {
    viewModelScope.launch {
      when (e) {
        // Reload currently has no effect.
        Event.Reload -> {}
        is Event.SetEnv -> {
          // 記録する
          _env.update { e.env }
          // 画面ごとのタブ
          if (e.env.isLivePage) {
            // A live page shows every StatsTab entry in declaration order; other pages show the
            // four fixed tabs below.
            _tabPages.update { orderForLive() }
          } else {
            _tabPages.update { orderForOthers() }
          }
        }
        is Event.SetInningVideoId -> _inningVideoId.update { e.id }
        is Event.SetGameId -> {
          // ゲームIDが前回記録分と違う場合、以下をクリアする
          // 初回の記録かどうか
          if (_gameId.value == null || _gameId.value != e.id) {
            // Only the pitcher, batter and team data delegates are cleared, and before the new id
            // is stored: null to A clears, A to B clears, and A to A keeps existing data.
            _pitcherInfoObserver.clear()
            _batterInfoObserver.clear()
            _teamDataObserver.clear()
          }
          _gameId.update { e.id }
        }
        is Event.NotifyCurrentTab -> setCurrentTab(e.tab)
        is Event.SelectInningVideo -> {
          // Without an environment or a mapped screen the tap is dropped silently, with no
          // analytics and no playback effect.
          val env = _env.value ?: return@launch
          val screen = getScreen() ?: return@launch
          analytics.sendEvent(
            VkAnalyticsEvent.TapStatsInningVideo(
              screen = screen,
              fromTarget = env.id,
              fromTitle = env.title,
              fromSubTitle = env.subTitle,
              target = e.id.value,
            )
          )
          // Playback is requested only after the analytics event has been sent.
          _effect.send(Effect.PlayInningVideo(e.id))
        }
        is Event.TapTab -> {
          // Same guard as the inning video tap: no environment or unmapped screen means no
          // analytics event.
          val env = _env.value ?: return@launch
          val screen = getScreen() ?: return@launch
          analytics.sendEvent(
            VkAnalyticsEvent.TapStatsTab(
              screen = screen,
              tab = e.tab.id,
              fromTarget = env.id,
              fromTitle = env.title,
              fromSubTitle = env.subTitle,
            )
          )
        }
      }
    }
  }

  /**
   * At most one of the four tab-bound delegates runs at a time; a tab with no delegate here, such
   * as BattingOrder, stops all four.
   */
  private fun setCurrentTab(tab: StatsTab) {
    if (tab == StatsTab.Text) _textInfoObserver.startObserve()
    else _textInfoObserver.stopObserve()

    if (tab == StatsTab.PitcherRecord) _pitcherInfoObserver.startObserve()
    else _pitcherInfoObserver.stopObserve()

    if (tab == StatsTab.BatterRecord) _batterInfoObserver.startObserve()
    else _batterInfoObserver.stopObserve()

    if (tab == StatsTab.Data) _teamDataObserver.startObserve()
    else _teamDataObserver.stopObserve()
  }

  /**
   * battingOrderを元に打者情報を作る
   */
  private fun updateBatterInfoParams(order: NationalStatsBattingOrderItem) {
    // Team1 is searched first and the first at-bat player found wins, so team2 is checked only
    // when team1 has none. If neither team has an at-bat player, setPlayerInfo is not called and
    // the previous batter stays.
    for (p in order.team1.players) {
      if (p.isAtBat) {
        _batterInfoObserver.setPlayerInfo(
          teamId = order.team1.id,
          batNo = p.batNo
        )
        return
      }
    }
    out@ for (p in order.team2.players) {
      if (p.isAtBat) {
        _batterInfoObserver.setPlayerInfo(
          teamId = order.team2.id,
          batNo = p.batNo
        )
        break@out
      }
    }
  }

  /**
   * Returns null when no environment is set or its screen is anything other than Archive, Vod or
   * Live.
   */
  private fun getScreen(): Param.Screen? {
    return _env.value?.screen?.let {
      when (it) {
        VkScreen.Archive -> Param.Screen.Archive
        VkScreen.Vod -> Param.Screen.Vod
        VkScreen.Live -> Param.Screen.Live
        else -> null
      }
    }
  }

  /**
   * One-off actions for the UI, delivered through effect rather than state so they are not
   * replayed.
   */
  sealed interface Effect {
    data class PlayInningVideo(val videoId: VkVideoId) : Effect
  }
}

// ライブ時のタブ順：全タブ
private fun orderForLive() = StatsTab.entries
// ライブ以外のタブ順
private fun orderForOthers() = listOf(
    StatsTab.Text,
    StatsTab.BattingOrder,
    StatsTab.PitcherRecord,
    StatsTab.Data
)
