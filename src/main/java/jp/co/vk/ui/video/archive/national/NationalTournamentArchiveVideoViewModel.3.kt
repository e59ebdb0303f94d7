package jp.co.vk.ui.video.archive.national

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenberex.core.coroutine.IntervalWatchTimer
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.core.coroutine.flow.combine
import com.fenberex.core.coroutine.suspendRunCatching
import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase

import javax.inject.Inject

import jp.co.vk.model.VkGameId
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.archive.item.ArchiveFollowSchoolItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoBookmarkItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoTag
import jp.co.vk.ui.video.archive.national.item.ArchiveInningVideoItem
import jp.co.vk.ui.video.archive.national.item.ArchiveMultiAnglePlayerOverlayItem
import jp.co.vk.ui.video.archive.national.item.NationalArchiveDetailItem
import jp.co.vk.ui.video.archive.national.item.mapNationalArchiveDetailItem
import jp.co.vk.ui.video.common.NextRelatedVideoObserverDelegate
import jp.co.vk.ui.video.common.VideoAdPlayingStateObserverDelegate
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import jp.co.vk.ui.video.live.item.mapLiveGameScoreItem
import jp.co.vk.ui.video.live.national.NationalLiveTodayScheduleObserverDelegate
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase
import jp.co.vk.usecase.GetLiveDayScheduleUseCase
import jp.co.vk.usecase.GetMostRecommendedRelatedVideoUseCase
import jp.co.vk.usecase.ObserveVkStatusUseCase
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCase
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase
import jp.co.vk.usecase.national.GetNationalGameScoreHistoryUseCase
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

import timber.log.Timber

class NationalTournamentArchiveVideoViewModel @Inject constructor(
    analytics: VkAnalyticsSender,
    observeVkStatus: ObserveVkStatusUseCase,
    observeVkVideoAdTagUrl: ObserveVkVideoAdTagUrlUseCase,
    private val getNationalLiveDaySchedule: GetLiveDayScheduleUseCase,
    private val getGameScore: GetNationalGameScoreHistoryUseCase,
    registerGameBookmark: RegisterGameBookmarkUseCase,
    unregisterBookmark: UnregisterBookmarkUseCase,
    private val observeBookmark: ObserveBookmarkByGameIdUseCase,
    private val commitAuId: CommitVkVideoAuIdLogUseCase,
    private val sendAllAuIdLog: SendAllAuIdLogUseCase,
    getTodayGameSchedule: GetNowOnLiveListUseCase,
    observeTodayGameSchedule: ObserveNowOnLiveListUseCase,
    getMostRecommendedRelatedVideo: GetMostRecommendedRelatedVideoUseCase,
) : NationalTournamentArchiveVideo,
    ViewModel() {
    val state: StateFlow<NationalTournamentArchiveVideo.State>
    val effect: Flow<NationalTournamentArchiveVideo.Effect>

    /**
     * Unlimited buffer, so send never suspends and effects raised before the screen collects are
     * kept. receiveAsFlow hands each effect to one collector, once.
     */
    private val _effect = Channel<NationalTournamentArchiveVideo.Effect>(Channel.UNLIMITED)

    internal val _isScreenShow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Ticks every 30 seconds. It is terminated in onCleared.
     */
    internal val intervalWatchTimer: IntervalWatchTimer = IntervalWatchTimer(
        scope = viewModelScope,
        intervalSeconds = 30,
        isCountSeededFlow = _isScreenShow,
    )

    internal val _info: MutableStateFlow<ArchiveVideoInfo?> = MutableStateFlow(null)
    internal val _gameBookmark = MutableStateFlow<ArchiveVideoBookmarkItem?>(null)
    internal val _isFollowSchoolOpen = MutableStateFlow(false)

    internal val _inningVideo = MutableStateFlow(ArchiveInningVideoItem())
    /**
     * A selected inning always overrides the info's own tag. It is shared eagerly so that .value
     * is current when the watch timer reads it, even with no collector.
     */
    internal val _videoTag = combine(
        _info,
        _inningVideo,
    ) { info, inningVideo ->
        if (inningVideo.selected != null) ArchiveVideoTag.Inning else info?.tag
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    internal val _currentArchive: MutableStateFlow<NationalArchiveDetailItem?> = MutableStateFlow(null)

    internal val _nextRelatedVideoObserver = NextRelatedVideoObserverDelegate(
        viewModelScope,
        getMostRecommendedRelatedVideo,
    ) { item, isAutoTransition -> onNextRelatedVideo(item, isAutoTransition) }

    /**
     * Stays null until the first archive is loaded, because null archives are filtered out.
     */
    private val _followSchool = combine(
        _currentArchive.filterNotNull(),
        _isFollowSchoolOpen,
    ) { archive, isFollowSchoolOpen ->
        ArchiveFollowSchoolItem(archive, isFollowSchoolOpen)
    }.stateIn(viewModelScope, WhileSubscribedOrRetained, null)

    private val _vpsObserver = NationalArchiveVideoPlayerSettingObserverDelegate(
        _currentArchive.map { it?.videoPlayerArchiveId },
        observeVkVideoAdTagUrl().mapNotNull { it.archive },
        _inningVideo,
        _info.map { it?.videoId },
    )
    internal val _videoAdPlayingStateObserver = VideoAdPlayingStateObserverDelegate(
        viewModelScope,
    )
    private val _gameScore: MutableStateFlow<LiveGameScoreItem?> = MutableStateFlow(null)
    private val _statsEnvObserver = NationalArchiveStatsEnvironmentObserverDelegate(
        _currentArchive.filterNotNull(),
        _gameScore,
        _inningVideo,
    )

    internal val _eventSender = NationalArchiveVideoEventSenderDelegate(
        analytics,
        _currentArchive,
        _info,
    )
    internal val _bookmarkToggle = NationalArchiveBookmarkDelegate(
        archive = _currentArchive,
        gameBookmark = _gameBookmark,
        registerGameBookmark = registerGameBookmark,
        unregisterBookmark = unregisterBookmark,
        eventSenderDelegate = _eventSender,
    )

    private var observeBookmarkJob: Job? = null
    private val _todayScheduleObserver = NationalLiveTodayScheduleObserverDelegate(
        viewModelScope,
        getTodayGameSchedule,
    )

    /**
     * Rebuilt on every emission of today's schedule.
     */
    private val _currentPlayingGame = observeTodayGameSchedule().map { schedule ->
        ArchiveMultiAnglePlayerOverlayItem(schedule)
    }

    // データ状態
    private val _data = combine(
        observeVkStatus(),
        _vpsObserver.videoPlayerSettings,
        _currentArchive,
        _gameScore,
        _gameBookmark,
        _followSchool,
        _videoAdPlayingStateObserver.state,
        _inningVideo,
        _statsEnvObserver.env,
        _videoTag,
        _currentPlayingGame,
        _nextRelatedVideoObserver.nextRelatedVideo,
    ) { status, videoPlayerSettings, currentArchive, gameScore, gameBookmark, followSchool,
        videoAdPlayingState, inningVideo, statsEnv, videoTag, currentPlayingGame, nextRelatedVideo ->
        NationalTournamentArchiveVideo.Data(
            status,
            videoPlayerSettings,
            currentArchive,
            gameScore,
            gameBookmark,
            followSchool,
            videoAdPlayingState,
            inningVideo,
            statsEnv,
            videoTag,
            currentPlayingGame,
            nextRelatedVideo,
        )
    }

    // ui画面状態
    private val _isLoading = MutableStateFlow(false)
    private val _isError = MutableStateFlow(false)

    init {
        // Starts from an empty State() until _data emits. _data waits for every combined source to
        // emit once.
        state = combine(
            _data,
            _isLoading,
            _isError,
        ) { data, isLoading, isError ->
            NationalTournamentArchiveVideo.State(data, isLoading, isError)
        }.stateIn(viewModelScope, WhileSubscribedOrRetained, NationalTournamentArchiveVideo.State())

        effect = _effect.receiveAsFlow()
        // 解析機能：画面閲覧ログを送信する
        combine(
            _currentArchive,
            _isScreenShow,
        ) { currentArchive, isScreenShow ->
            if (currentArchive != null && isScreenShow) _eventSender.sendScreenEvent()
        }.launchIn(viewModelScope)

        _todayScheduleObserver.startObserve()

        // Every new non-null archive restarts the bookmark observation and refetches the score. A
        // null archive leaves both as they were.
        _currentArchive.filterNotNull().onEach {
            startObserveBookmark(it.id)
            fetchGameScore(it)
        }.launchIn(viewModelScope)
    }

    /**
     * viewModelScope is already cancelled when onCleared runs, so nothing here may depend on it.
     */
    override fun onCleared() {
        intervalWatchTimer.terminate()
        sendAllAuIdLog()
        _todayScheduleObserver.stopObserve()
    }

    /**
     * Each event runs in its own coroutine, so a slow event does not hold back later ones.
     */
    override fun event(e: NationalTournamentArchiveVideo.Event) {
        viewModelScope.launch { onEvent(e, this@NationalTournamentArchiveVideoViewModel) }
    }

    /**
     * The default reads _info when called. A null info returns at once, without touching the
     * loading or error flags.
     */
    suspend fun fetchArchiveVideo(info: ArchiveVideoInfo? = _info.value) {
        info ?: return
        _isLoading.updateAndGet { true }
        suspendRunCatching { getNationalLiveDaySchedule(info.gameId) }.onSuccess { schedule ->
            if (schedule != null) {
                // Only an entry whose gameId is non-null and equal to the requested one counts. If
                // none matches, the current archive is set to null and no error is raised.
                val item = schedule.liveList
                    .firstOrNull { it.gameId != null && it.gameId == info.gameId }
                _currentArchive.updateAndGet { archive -> item?.let(::mapNationalArchiveDetailItem) }
            } else {
                // Only a null schedule or a failed call sets the error flag. A schedule without
                // the game does not.
                _isError.updateAndGet { true }
            }
        }.onFailure { throwable ->
            Timber.w(throwable)
            _isError.updateAndGet { true }
        }
        // Runs after both the success and the failure branches, so loading is cleared either way.
        _isLoading.updateAndGet { false }
    }

    private suspend fun fetchGameScore(item: NationalArchiveDetailItem): Boolean {
        val result = suspendRunCatching { getGameScore(item.id) }
        result.onSuccess { score ->
            Timber.d("getGameScore")
            // A null score clears the previously shown score instead of keeping it.
            _gameScore.updateAndGet { score?.let { mapLiveGameScoreItem(it, false) } }
        }.onFailure { throwable ->
            Timber.w(throwable, "getGameScore")
        }
        return result.isSuccess
    }

    private fun startObserveBookmark(gameId: VkGameId) {
        // Cancel the previous collector first, or a bookmark update for the previous game could
        // overwrite the one for the new game.
        observeBookmarkJob?.cancel()
        observeBookmarkJob = viewModelScope.launch {
            observeBookmark(gameId).collect { bookmark ->
                _gameBookmark.updateAndGet { ArchiveVideoBookmarkItem(bookmark) }
            }
        }
    }

    /**
     * Each tick reads the current archive and video tag, so the log reflects the inning selection
     * at that moment. A failed commit is only logged.
     */
    fun startVideoLogTimer() {
        // 一定間隔で視聴ログを記録する
        intervalWatchTimer.start(true) { time, count ->
            suspendRunCatching {
                commitAuId(_currentArchive.value, _videoTag.value, time, count)
            }.onFailure { throwable ->
                Timber.w(throwable)
            }
        }
    }

    /**
     * The analytics event is sent before the navigation effect. Every NextRelatedVideoItem subtype
     * maps to exactly one effect.
     */
    fun onNextRelatedVideo(item: NextRelatedVideoItem, isAutoTransition: Boolean): Job = viewModelScope.launch {
        _eventSender.sendToNextRelatedVideoEvent(item, isAutoTransition)
        when (item) {
            is NextRelatedVideoItem.Live -> _effect.send(
                NationalTournamentArchiveVideo.Effect.ToLive(
                    LiveVideoInfo(VkGameId(item.id), isAutoPlay = true),
                ),
            )

            is NextRelatedVideoItem.Archive -> _effect.send(
                NationalTournamentArchiveVideo.Effect.ToArchive(item.toArchiveVideoInfo()),
            )

            is NextRelatedVideoItem.Vod -> _effect.send(
                NationalTournamentArchiveVideo.Effect.ToVod(item.id),
            )
        }
    }
}
