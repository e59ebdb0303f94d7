/*
 * Backs the national tournament archive video screen. It finds the selected game in that day's
 * schedule, turns it into the current archive detail, and for each new detail restarts bookmark
 * observation and fetches the game score. Many flows (status, player settings, archive, score,
 * bookmark, follow school, ad state, inning video, stats environment, tag, playing game, next
 * related video) merge into one data flow. That flow, with the loading and error flags, becomes
 * the exposed state. Screen events run in their own coroutines through the top-level onEvent,
 * which changes the internal flows and sends navigation effects through a channel.
 */
package jp.co.vk.ui.video.archive.national

import kotlinx.coroutines.flow.update
import jp.co.vk.ui.video_player.VkVideoEvent
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenberex.core.coroutine.IntervalWatchTimer
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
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
import kotlinx.coroutines.flow.receiveAsFlow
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

/**
 * Most flows are internal rather than private so that the top-level onEvent, run with this view
 * model as receiver, can read and update them.
 */
@HiltViewModel
class NationalTournamentArchiveVideoViewModel @Inject constructor(
    analytics: VkAnalyticsSender,
    observeVkStatus: ObserveVkStatusUseCase,
    observeVkVideoAdTagUrl: ObserveVkVideoAdTagUrlUseCase,
    internal val getNationalLiveDaySchedule: GetLiveDayScheduleUseCase,
    internal val getGameScore: GetNationalGameScoreHistoryUseCase,
    registerGameBookmark: RegisterGameBookmarkUseCase,
    unregisterBookmark: UnregisterBookmarkUseCase,
    private val observeBookmark: ObserveBookmarkByGameIdUseCase,
    internal val commitAuId: CommitVkVideoAuIdLogUseCase,
    private val sendAllAuIdLog: SendAllAuIdLogUseCase,
    getTodayGameSchedule: GetNowOnLiveListUseCase,
    observeTodayGameSchedule: ObserveNowOnLiveListUseCase,
    getMostRecommendedRelatedVideo: GetMostRecommendedRelatedVideoUseCase,
) : NationalTournamentArchiveVideo,
    ViewModel() {
    /**
     * Assigned in init from the merged data and the loading and error flags; until the first
     * combined value it holds a default State().
     */
    val state: StateFlow<NationalTournamentArchiveVideo.State>
    /**
     * Built with receiveAsFlow, so each effect reaches one collector only and is consumed once.
     */
    val effect: Flow<NationalTournamentArchiveVideo.Effect>

    /**
     * Unlimited capacity means send never suspends, and effects sent while nothing collects wait
     * in the buffer.
     */
    internal val _effect = Channel<NationalTournamentArchiveVideo.Effect>(Channel.UNLIMITED)

    /**
     * Shared by the watch timer, which counts only while this is true, and by the screen-view log
     * in init.
     */
    internal val _isScreenShow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Records a watch log every 30 seconds while counting is enabled; started, paused and
     * terminated from the video events and onCleared.
     */
    internal val intervalWatchTimer: IntervalWatchTimer = IntervalWatchTimer(
        scope = viewModelScope,
        intervalSeconds = 30,
        isCountEnabled = _isScreenShow,
    )

    /**
     * Null until a SetArchiveInfo event arrives, and fetchArchiveVideo does nothing while it is
     * null.
     */
    internal val _info: MutableStateFlow<ArchiveVideoInfo?> = MutableStateFlow(null)
    internal val _gameBookmark = MutableStateFlow<ArchiveVideoBookmarkItem?>(null)
    internal val _isFollowSchoolOpen = MutableStateFlow(false)

    /**
     * A non-null videoId means an inning video is selected; CloseInningVideo sets it back to null.
     */
    internal val _inningVideo = MutableStateFlow(ArchiveInningVideoItem())
    /**
     * An inning selection wins over the info's video type; for example Highlight with videoId "x"
     * gives Inning, and clearing the id gives Highlight again. Null while info or its type is
     * missing; started eagerly so the value tracks both inputs from construction.
     */
    internal val _videoTag = combine(
        _info,
        _inningVideo,
    ) { info, inningVideo ->
        if (inningVideo.videoId != null) ArchiveVideoTag.Inning else info?.additionalInfo?.videoType?.let { mapToArchiveVideoTag(it) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Set by fetchArchiveVideo; null when the schedule has no game matching the info's gameId.
     */
    internal val _currentArchive: MutableStateFlow<NationalArchiveDetailItem?> = MutableStateFlow(null)

    /**
     * The callback sends each chosen next video to onNextRelatedVideo, which turns it into a
     * navigation effect.
     */
    internal val _nextRelatedVideoObserver = NextRelatedVideoObserverDelegate(
        viewModelScope,
        getMostRecommendedRelatedVideo,
    ) { item, isAutoTransition -> onNextRelatedVideo(item, isAutoTransition) }

    /**
     * Null archives are filtered out, so this emits nothing before the first archive and
     * afterwards follows the last non-null archive and the open flag.
     */
    private val _followSchool = combine(
        _currentArchive.filterNotNull(),
        _isFollowSchoolOpen,
    ) { archive, isFollowSchoolOpen ->
        val team1 = archive.team1
        val team2 = archive.team2
        // Both teams need a schoolId; if either is missing the item is null.
        if (team1?.schoolId != null && team2?.schoolId != null) {
            ArchiveFollowSchoolItem(isFollowSchoolOpen, team1.schoolId, team1.name, team2.schoolId, team2.name)
        } else {
            null
        }
    }.stateIn(viewModelScope, WhileSubscribedOrRetained, null)

    /**
     * Fed with the current archive's video id, the ad tag URL, the selected inning video and the
     * info's prioritized video id.
     */
    private val _vpsObserver = NationalArchiveVideoPlayerSettingObserverDelegate(
        VideoIdFlow(_currentArchive),
        AdTagUrlFlow(observeVkVideoAdTagUrl()),
        _inningVideo,
        _info.map { it?.prioritizedVideoId },
    )
    /**
     * Holds the ad playing state that onEvent updates from player events; SelectInningVideo reads
     * it to block inning changes.
     */
    internal val _videoAdPlayingStateObserver = VideoAdPlayingStateObserverDelegate(
        viewModelScope,
    )
    /**
     * Null until fetchGameScore succeeds, and null again if the use case returns no score.
     */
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
    /**
     * Shares the archive and bookmark flows and the event sender, so toggling works on the
     * bookmark this view model observes.
     */
    internal val _bookmarkToggle = NationalArchiveBookmarkDelegate(
        currentDetail = _currentArchive,
        gameBookmark = _gameBookmark,
        registerGameBookmark = registerGameBookmark,
        unregisterBookmark = unregisterBookmark,
        eventSender = _eventSender,
    )

    /**
     * Cancelled and replaced for each new archive, so only the latest game's bookmark is
     * collected.
     */
    private var observeBookmarkJob: Job? = null
    /**
     * Started in init and stopped in onCleared.
     */
    private val _todayScheduleObserver = NationalLiveTodayScheduleObserverDelegate(
        viewModelScope,
        getTodayGameSchedule,
    )

    /**
     * Derived from today's observed game schedule and included in the merged data below.
     */
    private val _currentPlayingGame = CurrentPlayingGameFlow(observeTodayGameSchedule())

    // データ状態
    private val _data = CombinedArchiveVideoFlow(arrayOf(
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
    ))

    // ui画面状態
    private val _isLoading = MutableStateFlow(false)
    /**
     * Reset to false when a fetch starts and set to true when the schedule is null or the fetch
     * throws.
     */
    private val _isError = MutableStateFlow(false)

    /**
     * state and effect are vals without initializers, so both must be assigned here.
     */
    init {
        state = combine(
            _data,
            _isLoading,
            _isError,
        ) { data, isLoading, isError ->
            NationalTournamentArchiveVideo.State(data, isLoading, isError)
        }.stateIn(viewModelScope, WhileSubscribedOrRetained, NationalTournamentArchiveVideo.State())

        // The screen-view log below fires each time either input changes while an archive is
        // loaded and the screen is shown, such as on every show after a hide.
        effect = _effect.receiveAsFlow()
        // 解析機能：画面閲覧ログを送信する
        combine(
            _currentArchive,
            _isScreenShow,
        ) { currentArchive, isScreenShow ->
            if (currentArchive != null && isScreenShow) _eventSender.sendScreenEvent()
        }.launchIn(viewModelScope)

        _todayScheduleObserver.startObserve()

        // onEach suspends until fetchGameScore returns, so each archive's score fetch finishes
        // before the next archive is handled.
        _currentArchive.filterNotNull().onEach {
            startObserveBookmark(it.id)
            fetchGameScore(it)
        }.launchIn(viewModelScope)
    }

    /**
     * The timer is terminated before sendAllAuIdLog, so the logs are sent after counting has
     * stopped.
     */
    override fun onCleared() {
        intervalWatchTimer.terminate()
        sendAllAuIdLog()
        _todayScheduleObserver.stopObserve()
    }

    /**
     * Each event gets its own coroutine, so a slow event such as a reload does not block later
     * ones, and their completion order is not fixed.
     */
    override fun event(e: NationalTournamentArchiveVideo.Event) {
        viewModelScope.launch { onEvent(e, this@NationalTournamentArchiveVideoViewModel) }
    }

    /**
     * Defaults to the stored info, which is how Reload refetches; SetArchiveInfo passes the new
     * info explicitly.
     */
    suspend fun fetchArchiveVideo(info: ArchiveVideoInfo? = _info.value) {
        info ?: return
        // updateAndGet is used only as a setter here; its result is ignored.
        _isLoading.updateAndGet { true }
        _isError.updateAndGet { false }
        suspendRunCatching { getNationalLiveDaySchedule(info.dayId) }.onSuccess { schedule ->
            if (schedule != null) {
                // A game counts as a match only when its gameId is non-null and equals the info's
                // gameId; no match sets the archive to null without raising the error flag.
                val item = schedule.liveList
                    .firstOrNull { it.gameId != null && it.gameId == info.gameId }
                // Every new non-null archive triggers the bookmark and score work in init.
                _currentArchive.updateAndGet { archive -> item?.mapNationalArchiveDetailItem() }
            } else {
                _isError.updateAndGet { true }
            }
        }.onFailure { throwable ->
            Timber.w(throwable)
            _isError.updateAndGet { true }
        }
        // Runs after both success and failure, so loading never stays true once the fetch returns.
        _isLoading.updateAndGet { false }
    }

    /**
     * Returns whether the call succeeded; the caller in init ignores it, and a failure leaves the
     * previous score in place.
     */
    private suspend fun fetchGameScore(item: NationalArchiveDetailItem): Boolean {
        val result = suspendRunCatching { getGameScore(item.id) }
        result.onSuccess { score ->
            Timber.d("getGameScore")
            _gameScore.updateAndGet { score?.mapLiveGameScoreItem(false) }
        }.onFailure { throwable ->
            Timber.w(throwable, "getGameScore")
        }
        return result.isSuccess
    }

    private fun startObserveBookmark(gameId: VkGameId) {
        observeBookmarkJob?.cancel()
        observeBookmarkJob = viewModelScope.launch {
            // Runs in viewModelScope, so the collection also ends when the view model is cleared.
            observeBookmark(gameId.value).collect(StartObserveBookmarkCollector(this@NationalTournamentArchiveVideoViewModel))
        }
    }

    /**
     * Called on every Start event; failures of one log commit are only logged, so the timer keeps
     * running.
     */
    fun startVideoLogTimer() {
        // 一定間隔で視聴ログを記録する
        intervalWatchTimer.start(true) { time, count ->
            suspendRunCatching {
                // getOrThrow turns a failed result into an exception, which the outer
                // suspendRunCatching catches and logs.
                commitVideoLogCatching(false, this@NationalTournamentArchiveVideoViewModel, time, count).getOrThrow()
            }.onFailure { throwable ->
                Timber.w(throwable)
            }
        }
    }

    /**
     * The analytics event is sent before the navigation effect; each item kind maps to exactly one
     * effect, and a Live item builds its LiveVideoInfo from the item id.
     */
    fun onNextRelatedVideo(item: NextRelatedVideoItem, isAutoTransition: Boolean): Job = viewModelScope.launch {
        _eventSender.sendToNextRelatedVideoEvent(item, isAutoTransition)
        when (item) {
            is NextRelatedVideoItem.Live -> _effect.send(
                NationalTournamentArchiveVideo.Effect.ToLive(
                    LiveVideoInfo(VkGameId(item.id)),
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

// An inning video id always takes precedence over the video type
private fun mapToArchiveVideoTag(type: ArchiveVideoInfo.VideoType, inningVideoId: String? = null) =
    inningVideoId?.let {
        ArchiveVideoTag.Inning
    } ?: when (type) {
        // _videoTag passes only the type, so there the result always comes from this when, which
        // covers both video types.
        ArchiveVideoInfo.VideoType.NoCut -> ArchiveVideoTag.NoCut
        ArchiveVideoInfo.VideoType.Highlight -> ArchiveVideoTag.Highlight
    }

/**
 * Handles one screen event (the handler of this view model's older version, on this version's members).
 */
private suspend fun onEvent(e: NationalTournamentArchiveVideo.Event, viewModel: NationalTournamentArchiveVideoViewModel) = with(viewModel) {
    // Running inside with(viewModel) gives direct access to the view model's members; return@with
    // ends handling of the current event early.
    when (e) {
        // Refetches with the info already stored, and does nothing if none has been set.
        NationalTournamentArchiveVideo.Event.Reload -> fetchArchiveVideo()
        is NationalTournamentArchiveVideo.Event.SetArchiveInfo -> {
            // _info is set before fetching, so the tag and the player settings follow the new video.
            _info.update { e.info }
            fetchArchiveVideo(e.info)
        }
        // The delegate reads the current archive and bookmark flows itself, so no arguments are
        // needed.
        NationalTournamentArchiveVideo.Event.ToggleBookmark -> _bookmarkToggle.toggleBookmark()
        NationalTournamentArchiveVideo.Event.OpenFollowSchool -> {
            _eventSender.sendTapVideoPageFollowSchoolEvent()
            // The open flag feeds _followSchool, which rebuilds the follow-school item with the
            // new state.
            _isFollowSchoolOpen.update { true }
        }
        NationalTournamentArchiveVideo.Event.CloseFollowSchool -> _isFollowSchoolOpen.update { false }
        is NationalTournamentArchiveVideo.Event.NotifyVideoEvent -> when (e.event) {
            // The main video is playing, so the ad state becomes Complete.
            VkVideoEvent.Start -> {
                // The main video is playing, so the ad state becomes Complete.
                startVideoLogTimer()
                _videoAdPlayingStateObserver.update(VideoAdPlayingState.Complete)
            }
            // Resume and Pause only restart or pause counting; the log callback stays the one
            // Start registered.
            VkVideoEvent.Resume -> intervalWatchTimer.start()
            VkVideoEvent.Pause -> intervalWatchTimer.pause()
            VkVideoEvent.Completed -> {
                intervalWatchTimer.pause()
                // Counting stops at the end of playback, and the next related video is asked for
                // using the current archive's localId.
                _nextRelatedVideoObserver.requestNext(_currentArchive.value?.localId ?: "")
            }
            else -> Unit
        }
        is NationalTournamentArchiveVideo.Event.SetVideoAdPlaying -> _videoAdPlayingStateObserver.update(
            if (e.isPlaying) VideoAdPlayingState.Playing else VideoAdPlayingState.Complete,
        )
        is NationalTournamentArchiveVideo.Event.TapFollowSchool -> _eventSender.sendTapFollowSchool()
        NationalTournamentArchiveVideo.Event.TapShare -> _eventSender.sendTapShareEvent()
        is NationalTournamentArchiveVideo.Event.ShareCompleted -> _eventSender.sendShareCompleteEvent(e.snsPlatform)
        NationalTournamentArchiveVideo.Event.TapOpenComment -> _eventSender.sendTapOpenCommentEvent()
        is NationalTournamentArchiveVideo.Event.SetScreenShow -> _isScreenShow.update { e.isShowing }
        is NationalTournamentArchiveVideo.Event.SelectInningVideo -> {
            // An inning cannot be switched during an ad.
            if (_videoAdPlayingStateObserver.state.value != VideoAdPlayingState.Complete) return@with
            _eventSender.sendTapScoreInning(e.videoId)
            _inningVideo.update { it.copy(videoId = e.videoId) }
        }
        is NationalTournamentArchiveVideo.Event.CloseInningVideo -> {
            // Without a selected inning video, nothing is logged or changed.
            val videoId = _inningVideo.value.videoId ?: return@with
            _eventSender.sendTapBackToLive(videoId, e.isFullscreen)
            _inningVideo.update { it.copy(videoId = null) }
        }
        is NationalTournamentArchiveVideo.Event.TapFullscreenButton -> _eventSender.sendTapFullscreenButton(e.nextIsFullscreen)
        is NationalTournamentArchiveVideo.Event.ShowPlayingGame ->
            _effect.send(NationalTournamentArchiveVideo.Effect.ToLive(LiveVideoInfo(gameId = e.item.gameId)))
        // The delegate's choice comes back through the callback given at construction, which calls
        // onNextRelatedVideo.
        NationalTournamentArchiveVideo.Event.GoToNextArchive -> _nextRelatedVideoObserver.goToNextRelatedVideo()
        NationalTournamentArchiveVideo.Event.CloseNextArchive -> _nextRelatedVideoObserver.clearNextRelatedVideo()
        is NationalTournamentArchiveVideo.Event.ToLive -> _effect.send(NationalTournamentArchiveVideo.Effect.ToLive(e.info))
        is NationalTournamentArchiveVideo.Event.ToArchive -> _effect.send(NationalTournamentArchiveVideo.Effect.ToArchive(e.info))
        is NationalTournamentArchiveVideo.Event.ToVod -> _effect.send(NationalTournamentArchiveVideo.Effect.ToVod(e.videoId.value))
        else -> Unit
    }
}
