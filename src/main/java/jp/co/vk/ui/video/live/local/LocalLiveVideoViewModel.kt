/*
 * Backs the live video screen for one local game. The current live item is picked from the
 * observed today's schedule by matching `_gameId`, and that item then drives the video id, the
 * school pair, the score subscription, screen events and the next-video request. Many state flows
 * feed one combined screen data flow, which is merged with loading and error flags into `uiState`.
 * UI events are passed, together with this instance, to `LocalLiveVideoViewModelEventHandler`, and
 * navigation leaves through an unlimited effect channel.
 */
package jp.co.vk.ui.video.live.local

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenberex.core.coroutine.IntervalWatchTimer
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase
import jp.co.vk.model.VkGameId
import jp.co.vk.model.status.VkStatus
import jp.co.vk.ui.common_compose.item.GameScheduleDateItem
import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.ui.common_compose.item.mapLocalLiveItem
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.video.common.NextRelatedVideoObserverDelegate
import jp.co.vk.ui.video.common.VideoAdPlayingStateObserverDelegate
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.live.LiveVideo
import jp.co.vk.ui.video.live.LiveVideoEventSenderDelegate
import jp.co.vk.ui.video.live.LiveVideoFinalRoundGameWatcherDelegate
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.ui.video.live.item.FollowSchoolItem
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import jp.co.vk.ui.video.live.state.LiveVideoScreenData
import jp.co.vk.ui.video.live.state.LiveVideoScreenState
import jp.co.vk.ui.video_player.VideoPlayerSettings
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase
import jp.co.vk.usecase.GetMostRecommendedRelatedVideoUseCase
import jp.co.vk.usecase.ObserveGameInningListUseCase
import jp.co.vk.usecase.ObserveVkStatusUseCase
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCase
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase
import jp.co.vk.usecase.local.GetLocalGameScoreUseCase
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase
import jp.co.vk.usecase.session.SetWatchedVkFinalRoundGameUseCase
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Use cases taken as plain constructor parameters are used only while fields and init are set up;
 * the ones declared as properties stay reachable for later calls.
 */
@HiltViewModel
class LocalLiveVideoViewModel @Inject constructor(
    analytics: VkAnalyticsSender,
    observeVkStatus: ObserveVkStatusUseCase,
    internal val getLocalTodayGameSchedule: GetNowOnLiveListUseCase,
    observeLocalTodayGameSchedule: ObserveNowOnLiveListUseCase,
    internal val getLocalGameScore: GetLocalGameScoreUseCase,
    internal val observeGameInningList: ObserveGameInningListUseCase,
    observeVkVideoAdTagUrl: ObserveVkVideoAdTagUrlUseCase,
    internal val registerGameBookmark: RegisterGameBookmarkUseCase,
    internal val unregisterBookmark: UnregisterBookmarkUseCase,
    private val observeBookmarkByGameId: ObserveBookmarkByGameIdUseCase,
    internal val commitAuId: CommitVkVideoAuIdLogUseCase,
    private val sendAllAuIdLog: SendAllAuIdLogUseCase,
    getMostRecommendedRelatedVideo: GetMostRecommendedRelatedVideoUseCase,
    setWatchedFinalRoundGame: SetWatchedVkFinalRoundGameUseCase,
) : ViewModel(), LiveVideo {
    /**
     * Null until the first emission of `observeVkStatus`, collected in init.
     */
    private val _status = MutableStateFlow<VkStatus?>(null)

    /**
     * Starts false, so no screen event is sent and the watch timer gets a false flag until
     * something sets it to true.
     */
    internal val _isScreenShow = MutableStateFlow(false)

    internal val _liveVideoBookmarkItem = MutableStateFlow<LiveVideoBookmarkItem?>(null)

    private val _gameScheduleDate = MutableStateFlow<GameScheduleDateItem?>(null)

    internal val _localGameScore = MutableStateFlow<LiveGameScoreItem?>(null)

    /**
     * Key used to pick the current entry from the schedule's `liveList`.
     */
    internal val _gameId = MutableStateFlow<VkGameId?>(null)

    /**
     * Empty until a current live item arrives and writes its `movieId`.
     */
    private val _videoId = MutableStateFlow<String>("")

    /**
     * Only non-null ad tag URLs overwrite this, so the last known URL stays if a later emission is
     * null.
     */
    private val _adTagUrl = MutableStateFlow<String>("")

    internal val _isFollowSchoolOpen = MutableStateFlow(false)

    /**
     * Holds a pair only when both teams have a school id; otherwise null.
     */
    private val _followSchools = MutableStateFlow<FollowSchoolItem.Schools?>(null)

    /**
     * Fed by `requestNext` when a live ends; its result comes back through `onNextRelatedVideo`,
     * and its `nextRelatedVideo` flow is part of the screen data.
     */
    internal val _nextLiveObserver =
        NextRelatedVideoObserverDelegate(
            coroutineScope = viewModelScope,
            getMostRecommendedRelatedVideo = getMostRecommendedRelatedVideo,
            onNextRelatedVideo = ::onNextRelatedVideo,
        )

    private val _isError = MutableStateFlow(false)

    private val _isLoading = MutableStateFlow(false)

    /**
     * At most one bookmark collection; `startObserveBookmark` cancels the previous job before
     * storing a new one.
     */
    private var observeBookmarkJob: Job? = null

    /**
     * Parent of the score fetch and collect children, so cancelling it stops both.
     */
    private var observeLocalGameScoreJob: Job? = null

    /**
     * Paused when the current live has finished and terminated in `onCleared`.
     */
    internal val intervalWatchTimer = IntervalWatchTimer(viewModelScope, 30, _isScreenShow)

    /**
     * Emits only after both inputs have emitted once, then again whenever either changes.
     */
    private val _videoPlayerSettings: Flow<VideoPlayerSettings> = combine(
        NonEmptyStringFlow(_videoId),
        NonEmptyStringFlowB(_adTagUrl),
    ) { videoId, adTagUrl -> VideoPlayerSettingsBuilder()(videoId, adTagUrl) }

    internal val _videoAdPlayingStateObserver = VideoAdPlayingStateObserverDelegate(viewModelScope)

    /**
     * Recomputed whenever the schedule or `_gameId` changes. Because of `filterNotNull`, a game id
     * with no matching entry emits nothing, so the previous item stays current. For example, with
     * entries A and B, switching `_gameId` from B to an absent C leaves B. Init collects this flow
     * on `viewModelScope`, which keeps the upstream and its side effects running.
     */
    internal val _currentLiveItem: StateFlow<LocalLiveItem?> =
        observeLocalTodayGameSchedule()
            .combine(_gameId) { schedule, gameId ->
                val gameId = gameId?.value
                // The date is stored even when no entry matches the game id.
                schedule?.date?.let {
                    _gameScheduleDate.value = GameScheduleDateItem(it)
                }
                schedule?.liveList?.find { it.gameId?.value == gameId }?.mapLocalLiveItem()
            }
            .filterNotNull()
            .onEach {
                _videoId.value = it.movieId
                // Both school ids must be present; a game with only one known school clears the
                // pair instead.
                if (it is LocalLiveItem.Game && it.leftTeam.schoolId != null && it.rightTeam.schoolId != null) {
                    _followSchools.value = FollowSchoolItem.Schools(
                        school1 = FollowSchoolItem.School(
                            schoolId = it.leftTeam.schoolId!!,
                            name = it.leftTeam.name,
                        ),
                        school2 = FollowSchoolItem.School(
                            schoolId = it.rightTeam.schoolId!!,
                            name = it.rightTeam.name,
                        )
                    )
                } else {
                    // Clearing here keeps a previous game's schools from showing for a non-game or
                    // incomplete item.
                    _followSchools.value = null
                }

                // Runs for every upstream emission whose item is finished, so repeated schedule
                // updates for an ended game call `pause` and `requestNext` again.
                if (it.isLiveFinished) {
                    intervalWatchTimer.pause()
                    _nextLiveObserver.requestNext(it.localId)
                }
            }
            .stateIn(
                viewModelScope, WhileSubscribedOrRetained,
                null
            )

    private val _multiViewEnv: Flow<MultiStreamViewEnvironment?> = LocalLiveItemEnvironmentFlow(_currentLiveItem)

    private val _followSchool: Flow<FollowSchoolItem?> =
        combine(
            _isFollowSchoolOpen,
            _followSchools,
        ) { isOpen, schools -> FollowSchoolTransform()(isOpen, schools) }

    private val _finalRoundGameWatcher = LiveVideoFinalRoundGameWatcherDelegate(
        scope = viewModelScope,
        setWatchedFinalGame = setWatchedFinalRoundGame,
        currentLive = _currentLiveItem,
    )

    /**
     * The ten sources are handed over in this fixed order.
     */
    private val _screenData: Flow<LiveVideoScreenData> =
        LocalLiveVideoViewModelCombinedFlow(arrayOf(
            _status,
            _videoPlayerSettings,
            _currentLiveItem,
            _localGameScore,
            _liveVideoBookmarkItem,
            _followSchool,
            _nextLiveObserver.nextRelatedVideo,
            _videoAdPlayingStateObserver.state,
            _multiViewEnv,
            _gameScheduleDate
        ))

    /**
     * The lambda receives loading before error but passes error before loading to the builder.
     * Until the first combined value, the state is a default `LiveVideoScreenState()`.
     */
    override val uiState: StateFlow<LiveVideoScreenState> = combine(
        _screenData,
        _isLoading,
        _isError,
    ) { data, isLoading, isError -> LocalLiveVideoViewModelUiState()(data, isError, isLoading) }.stateIn(
        viewModelScope,
        WhileSubscribedOrRetained,
        LiveVideoScreenState()
    )

    internal val _eventSender = LiveVideoEventSenderDelegate(analytics, _currentLiveItem)

    /**
     * An unlimited buffer means `send` never suspends. `receiveAsFlow` hands each effect to a
     * single collector once and keeps effects sent while nobody collects.
     */
    internal val _effect = Channel<LiveVideo.Effect>(Channel.UNLIMITED)
    override val effect = _effect.receiveAsFlow()

    init {
        observeVkStatus()
            .onEach {
                _status.value = it
                Timber.d("VKステータス ${it?.seasonStatus}")
            }
            .launchIn(viewModelScope)

        // Null results and results with a null URL are ignored.
        observeVkVideoAdTagUrl()
            .onEach { adTagUrl ->
                adTagUrl?.adTagUrl?.let {
                    _adTagUrl.value = it
                }
            }
            .launchIn(viewModelScope)

        // Comparing only ids means updates to the same game, such as score or finished-state
        // changes, do not restart the score work. For A, then A updated, then B, observation
        // starts for A, is skipped, then restarts for B.
        _currentLiveItem
            .distinctUntilChanged { old, new -> (old?.id == new?.id) }
            .onEach {
                // Items that are not games stop any score work and clear the shown score.
                if (it is LocalLiveItem.Game) {
                    observeLocalGameScore(it.localId, it.id)
                } else {
                    cancelObserveLocalGameScore()
                    clearLocalGameScore()
                }
            }.launchIn(viewModelScope)

        // Because a `StateFlow` emits only changed values, each distinct item update while the
        // screen is shown, and each false-to-true change of visibility with an item present, sends
        // a screen event.
        _currentLiveItem.combine(_isScreenShow) { item, isScreenShow ->
            if (item != null && isScreenShow) {
                _eventSender.sendScreenEvent()
            }
        }.launchIn(viewModelScope)

        // Started last, after `_currentLiveItem` and the other flows exist.
        _finalRoundGameWatcher.startWatch()
    }

    override fun onCleared() {
        intervalWatchTimer.terminate()
        sendAllAuIdLog()
    }

    override fun event(e: LiveVideo.Event) {
        // Each event runs in its own coroutine on `viewModelScope`, so handlers may overlap and
        // are cancelled when the model is cleared.
        viewModelScope.launch { LocalLiveVideoViewModelEventHandler(e, this@LocalLiveVideoViewModel)() }
    }

    internal fun onNextRelatedVideo(
        item: NextRelatedVideoItem,
        isAutoTransition: Boolean,
    ) = viewModelScope.launch {
        // The analytics event is sent before the navigation effect for all three item kinds.
        _eventSender.sendToNextRelatedVideoEvent(item, isAutoTransition)
        when (item) {
            is NextRelatedVideoItem.Live -> _effect.send(
                LiveVideo.Effect.ToLive(LiveVideoInfo(VkGameId(item.id)))
            )

            is NextRelatedVideoItem.Vod -> _effect.send(
                LiveVideo.Effect.ToVod(item.id)
            )

            is NextRelatedVideoItem.Archive -> _effect.send(
                LiveVideo.Effect.ToArchive(
                    item.toArchiveVideoInfo()
                )
            )
        }
    }

    private fun observeLocalGameScore(localId: String, currentGameId: VkGameId) {
        // Cancelling first ensures only one game's score work runs at a time.
        cancelObserveLocalGameScore()

        // With an empty `localId`, the old job is still cancelled but the last score value is left
        // in place.
        if (localId.isEmpty()) return

        observeLocalGameScoreJob = viewModelScope.launch {
            // The one-shot fetch and the continuous collection run concurrently as siblings under
            // the same parent.
            launch { fetchLocalGameScore(localId) }
            launch { collectGameScore(localId, currentGameId.value) }
        }
    }

    private fun cancelObserveLocalGameScore() {
        observeLocalGameScoreJob?.cancel()
    }

    private fun clearLocalGameScore() {
        _localGameScore.value = null
    }

    /**
     * The loading flag stays true for the whole schedule call. Success clears the error flag, and
     * any caught exception sets it; loading is reset in both cases.
     */
    internal suspend fun fetchInitialData() {
        _isLoading.value = true
        coroutineScope { runCatching { getLocalTodayGameSchedule() } }
            .onSuccess { _isError.value = false }
            .onFailure { _isError.value = true }
        _isLoading.value = false
    }

    // Returns whether the score could be fetched.
    internal suspend fun fetchLocalGameScore(localId: String): Boolean =
        coroutineScope { runCatching { getLocalGameScore(localId) } }
            .onSuccess { Timber.d("fetchLocalGameScore: $it") }
            .onFailure { Timber.w("fetchLocalGameScoreError: $it") }
            .isSuccess

    /**
     * Replaces any earlier bookmark collection, so switching games never leaves two collectors
     * writing the bookmark item.
     */
    internal fun startObserveBookmark(gameId: VkGameId) {
        observeBookmarkJob?.cancel()
        observeBookmarkJob = viewModelScope.launch {
            observeBookmarkByGameId(gameId.value).collect(BookmarkItemCollector(this@LocalLiveVideoViewModel))
        }
    }
}
