/*
 * Builds the national live video screen state: the selected game id and today's schedule are
 * joined into the current live item, and that item feeds the delegates for player settings, score,
 * stats environment, bookmarks, analytics and final-round watching. Their outputs, with status, ad
 * and playback flows, are gathered into one Data and wrapped with loading and error flags as
 * State, while one-off navigations go out through an effect channel. The init block wires
 * screen-event sending, visibility-driven halftime observation and automatic switching to the
 * on-air game. onCleared stops the timer and score observer and sends all pending auId logs.
 */
package jp.co.vk.ui.video.live.national

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenberex.core.coroutine.IntervalWatchTimer
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.core.coroutine.suspendRunCatching
import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase

import javax.inject.Inject

import jp.co.vk.model.VkGameId
import jp.co.vk.model.video.VkLiveState
import jp.co.vk.repository.VkArchiveVideoRepository
import jp.co.vk.repository.VkExtraLiveRepository
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.home.HomeNationalHalftimeLiveObserverDelegate
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.video.common.VideoAdPlayingStateObserverDelegate
import jp.co.vk.ui.video.live.item.FollowSchoolItem
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import jp.co.vk.ui.video.live.national.item.LiveInningVideoItem
import jp.co.vk.ui.video.live.national.item.MultiAngleChannelStateItem
import jp.co.vk.ui.video.live.national.item.NationalLiveDetailItem
import jp.co.vk.ui.video.live.national.item.mapNationalLiveDetailItem
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase
import jp.co.vk.usecase.ObserveVkStatusUseCase
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCase
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase
import jp.co.vk.usecase.national.GetNationalTodayGameScoreUseCase
import jp.co.vk.usecase.national.ObserveNationalGameScoreUseCase
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase
import jp.co.vk.usecase.session.SetWatchedVkFinalRoundGameUseCase

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

import timber.log.Timber

/**
 * Implements NationalLiveVideo, so the UI reads state and effect and reports user actions through
 * event.
 */
@HiltViewModel
class NationalLiveVideoViewModel @Inject constructor(
    analytics: VkAnalyticsSender,
    observeVkStatus: ObserveVkStatusUseCase,
    getTodayGameSchedule: GetNowOnLiveListUseCase,
    observeTodayGameSchedule: ObserveNowOnLiveListUseCase,
    getGameScore: GetNationalTodayGameScoreUseCase,
    observeGameScore: ObserveNationalGameScoreUseCase,
    observeVkVideoAdTagUrl: ObserveVkVideoAdTagUrlUseCase,
    registerGameBookmark: RegisterGameBookmarkUseCase,
    unregisterBookmark: UnregisterBookmarkUseCase,
    private val observeBookmarkByGameId: ObserveBookmarkByGameIdUseCase,
    internal val commitAuId: CommitVkVideoAuIdLogUseCase,
    private val sendAllAuIdLog: SendAllAuIdLogUseCase,
    setWatchedFinalRoundGame: SetWatchedVkFinalRoundGameUseCase,
    private val archiveRepo: VkArchiveVideoRepository,
    extraLiveRepo: VkExtraLiveRepository,
) : ViewModel(), NationalLiveVideo {

    /**
     * Holds the running bookmark collection so startObserveBookmark can cancel it before starting
     * another, keeping at most one active.
     */
    private var observeBookmarkJob: Job? = null
    internal val _isScreenShow = MutableStateFlow(false)
    /**
     * The timer is handed the same visibility flow that gates screen events and halftime
     * observation.
     */
    internal val intervalWatchTimer = IntervalWatchTimer(viewModelScope, 30, _isScreenShow)
    internal val _gameId = MutableStateFlow<VkGameId?>(null)
    internal val _currentChannelState = MutableStateFlow(MultiAngleChannelStateItem())
    internal val _liveVideoBookmark = MutableStateFlow<LiveVideoBookmarkItem?>(null)
    internal val _isFollowSchoolOpen = MutableStateFlow(false)
    private val _followSchools = MutableStateFlow<FollowSchoolItem.Schools?>(null)
    internal val _isVideoPlaying = MutableStateFlow(false)
    internal val _inningVideo = MutableStateFlow(LiveInningVideoItem())
    private val _todayScheduleObserver = NationalLiveTodayScheduleObserverDelegate(viewModelScope, getTodayGameSchedule)
    /**
     * Every emission of the game id or the schedule looks up the matching live entry and maps it
     * with the current non-archive game id list. Misses are dropped by filterNotNull, so the last
     * matched live stays current until another match. The initial value is null, so readers see
     * null before the first match.
     */
    internal val _currentLive = combine(
        _gameId,
        observeTodayGameSchedule(),
    ) { id, schedule ->
        schedule?.liveList?.find { it.gameId == id }?.mapNationalLiveDetailItem(archiveRepo.getNonArchiveGameIdList())
    }
        .filterNotNull()
        .onEach { item ->
            when {
                // Both teams need a school id. If either is missing, the follow-school pair is
                // cleared and _followSchool emits null.
                item.team1?.schoolId == null || item.team2?.schoolId == null -> {
                    _followSchools.value = null
                }
                else -> {
                    // The non-null assertions depend on the branch above having found both teams
                    // and both school ids.
                    _followSchools.value = FollowSchoolItem.Schools(
                        school1 = FollowSchoolItem.School(
                            schoolId = item.team1!!.schoolId!!,
                            name = item.team1!!.name,
                        ),
                        school2 = FollowSchoolItem.School(
                            schoolId = item.team2!!.schoolId!!,
                            name = item.team2!!.name,
                        ),
                    )
                }
            }
        }.stateIn(viewModelScope, WhileSubscribedOrRetained, null)
    private val _finalRoundGameWatcher = NationalLiveVideoFinalRoundGameWatcherDelegate(viewModelScope, setWatchedFinalRoundGame, _currentLive)
    /**
     * Started and stopped in init according to whether the screen is shown.
     */
    private val _halftimeLiveObserver = HomeNationalHalftimeLiveObserverDelegate(viewModelScope, extraLiveRepo) { "" }
    /**
     * Entries without a video id or an ad tag URL are filtered out instead of being passed on as
     * null.
     */
    private val _vpsObserver = NationalLiveVideoPlayerSettingObserverDelegate(
        videoId = _currentLive.mapNotNull { it?.videoId?.value },
        adTagUrl = observeVkVideoAdTagUrl().mapNotNull { it?.adTagUrl },
        channelState = _currentChannelState,
        highlightVideo = _inningVideo,
    )
    internal val _videoAdPlayingStateObserver = VideoAdPlayingStateObserverDelegate(viewModelScope)
    private val _gameScoreObserver = NationalGameScoreObserverDelegate(viewModelScope, getGameScore, observeGameScore)
    /**
     * Emits null while no school pair is known; otherwise it pairs the open flag with both
     * schools.
     */
    private val _followSchool = combine(
        _isFollowSchoolOpen,
        _followSchools,
    ) { isOpen, schools ->
        schools?.let { FollowSchoolItem(isOpen, it) }
    }
    private val _statsEnvObserver = NationalLiveStatsEnvironmentObserverDelegate(
        nationalLiveDetail = _currentLive.filterNotNull(),
        gameScore = _gameScoreObserver.gameScore,
        playingInningVideo = _inningVideo,
    )
    internal val _eventSender = NationalLiveVideoEventSenderDelegate(analytics, _currentLive, _inningVideo)
    internal val _liveBookmark = NationalLiveBookmarkDelegate(
        scope = viewModelScope,
        currentLive = _currentLive,
        liveVideoBookmark = _liveVideoBookmark,
        registerGameBookmark = registerGameBookmark,
        unregisterBookmark = unregisterBookmark,
        eventSender = _eventSender,
    )
    /**
     * Gathers eleven source flows into the single Data that becomes part of State.
     */
    private val _data: Flow<NationalLiveVideo.Data?> = CombinedLiveVideoFlow(arrayOf(
        observeVkStatus(),
        _vpsObserver.videoPlayerSettings,
        _currentLive,
        _gameScoreObserver.gameScore,
        _liveVideoBookmark,
        _followSchool,
        _videoAdPlayingStateObserver.state,
        _currentChannelState,
        _isVideoPlaying,
        _inningVideo,
        _statsEnvObserver.env,
    ))
    private val _isLoading = MutableStateFlow(false)
    private val _isError = MutableStateFlow(false)
    /**
     * Until the upstream flows emit, subscribers get the default State().
     */
    val state: StateFlow<NationalLiveVideo.State> = combine(
        _data,
        _isLoading,
        _isError,
    ) { data, isLoading, isError ->
        NationalLiveVideo.State(data, isLoading, isError)
    }
        .stateIn(viewModelScope, WhileSubscribedOrRetained, NationalLiveVideo.State())

    /**
     * An unlimited buffer means send never suspends, and receiveAsFlow delivers each effect once,
     * to one collector.
     */
    private val _effect = Channel<NationalLiveVideo.Effect>(Channel.UNLIMITED)
    val effect: Flow<NationalLiveVideo.Effect> = _effect.receiveAsFlow()

    init {
        // Score observation starts with the view model and stops only in onCleared.
        _gameScoreObserver.startObserve()

        // Re-evaluated whenever either value changes. For example, a score update that re-emits a
        // DuringGame live while the screen is shown sends the screen event again.
        combine(_currentLive, _isScreenShow, ::Pair).onEach { (currentLive, isScreenShow) ->
            // 試合中かつ画面表示中の場合のみ画面イベントを送信する
            if (currentLive?.gameStatus == GameStatus.DuringGame && isScreenShow) {
                _eventSender.sendScreenEvent()
            }
        }.launchIn(viewModelScope)
        // 画面表示中のみ追加枠ライブを監視する
        _isScreenShow.onEach {
            // Turning visibility on starts observation and turning it off stops it, so extra lives
            // are seen only while the screen is shown.
            if (it) {
                _halftimeLiveObserver.startObserve()
            } else {
                _halftimeLiveObserver.stopObserve()
            }
        }.launchIn(viewModelScope)

        _finalRoundGameWatcher.startWatch()

        // 放送中の試合がなく追加枠ライブがあれば追加枠へ遷移し、放送中の試合が変わっていればライブを自動で切り替える
        combine(
            _gameId,
            observeTodayGameSchedule().map { it?.liveList?.find { video -> video.states?.liveState == VkLiveState.OnAir } },
            _halftimeLiveObserver.nationalHalftimeLive,
        ) { gameId, onairVideo, extraLiveItem ->
            val onairGameId = onairVideo?.gameId
            // onairVideo is looked up by its OnAir state, so the first branch is taken only when
            // no entry is on air and an extra live exists, e.g. the schedule has nothing OnAir and
            // a halftime live is present, which emits ToExtraLive. The first branch is checked
            // first, so it wins over a game switch.
            when {
                onairVideo?.states?.liveState != VkLiveState.OnAir && extraLiveItem != null ->
                    _effect.send(NationalLiveVideo.Effect.ToExtraLive(extraLiveItem.liveId))
                // Example: viewing game A while game B goes on air sends SetGameId(B). The delay
                // then suspends this transform for three seconds before the next combined values
                // are handled.
                gameId != null && onairGameId != null && gameId != onairGameId -> {
                    event(NationalLiveVideo.Event.SetGameId(onairGameId))
                    delay(3.seconds)
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Each event runs in its own coroutine, so this returns at once and handling follows in
     * viewModelScope.
     */
    override fun event(e: NationalLiveVideo.Event) {
        viewModelScope.launch {
            handleEvent(e)
        }
    }

    /**
     * 初期読み込み
     */
    internal fun fetchInitialData() {
        _isLoading.value = true
        _todayScheduleObserver.startObserve()
        _isLoading.value = false
    }

    internal fun startObserveBookmark(gameId: VkGameId) {
        // Cancelling first stops updates for the previous game from reaching the bookmark
        // collector after a switch.
        observeBookmarkJob?.cancel()
        observeBookmarkJob = viewModelScope.launch {
            observeBookmarkByGameId(gameId.value).collect(LiveVideoBookmarkCollector(this@NationalLiveVideoViewModel))
        }
    }

    /**
     * 再生後一定時間経過で視聴ログを送信するタイマーを起動
     */
    internal fun startWatchVideoLogTimer() {
        // Errors from commitWatchVideoLog, including a failed result rethrown by getOrThrow, are
        // caught here and logged as warnings so they do not escape the callback.
        intervalWatchTimer.start(true) { nowDateTime, intervalWatchTimeSec ->
            suspendRunCatching {
                commitWatchVideoLog(false, nowDateTime, intervalWatchTimeSec).getOrThrow()
            }.onFailure { e -> Timber.w(e) }
        }
    }

    /**
     * The steps run in order: stop the watch timer, stop score observation, then send any pending
     * auId logs.
     */
    override fun onCleared() {
        intervalWatchTimer.terminate()
        _gameScoreObserver.stopObserve()
        sendAllAuIdLog()
    }
}
