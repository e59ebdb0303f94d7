/*
 * Backs the live video screen: it merges status, ad tag URL, the now-on-live list, the selected
 * game id, the local score, bookmark, follow-school and ad-playing state into one
 * `LiveVideoScreenData`, then combines that with the loading and error flags into `uiState`. The
 * init block starts the collectors that fill these private flows, so they run for the life of the
 * view model. Screen events come in through `event`, which runs each one in its own coroutine.
 * One-off effects go out through an unlimited channel. Score observation is restarted whenever the
 * current live item's id changes, and the selected game id follows the broadcast that is on air.
 */
package jp.co.vk.ui.video.live.jingu

import kotlinx.coroutines.flow.combineTransform
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenberex.core.coroutine.IntervalWatchTimer
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.core.coroutine.suspendRunCatching
import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import jp.co.vk.model.VkGameId
import jp.co.vk.model.status.VkStatus
import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.video.common.VideoAdPlayingStateObserverDelegate
import jp.co.vk.ui.video.live.LiveVideo
import jp.co.vk.ui.video.live.LiveVideoEventSenderDelegate
import jp.co.vk.ui.video.live.item.FollowSchoolItem
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import jp.co.vk.ui.video.live.state.LiveVideoScreenData
import jp.co.vk.ui.video.live.state.LiveVideoScreenState
import jp.co.vk.ui.video_player.VideoPlayerSettings
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase
import jp.co.vk.usecase.ObserveGameInningListUseCase
import jp.co.vk.usecase.ObserveVkStatusUseCase
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCase
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase
import jp.co.vk.usecase.local.GetLocalGameScoreUseCase
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase

import kotlin.time.toDuration
import kotlin.time.DurationUnit

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn

import timber.log.Timber

@Suppress("TooManyFunctions")
@HiltViewModel
class JinguLiveVideoViewModel @Inject constructor(
    analytics: VkAnalyticsSender,
    observeVkStatus: ObserveVkStatusUseCase,
    internal val getLocalTodayGameSchedule: GetNowOnLiveListUseCase,
    observeNowOnLiveList: ObserveNowOnLiveListUseCase,
    internal val getLocalGameScore: GetLocalGameScoreUseCase,
    internal val observeGameInningList: ObserveGameInningListUseCase,
    observeVkVideoAdTagUrl: ObserveVkVideoAdTagUrlUseCase,
    internal val registerGameBookmark: RegisterGameBookmarkUseCase,
    internal val unregisterBookmark: UnregisterBookmarkUseCase,
    private val observeBookmarkByGameId: ObserveBookmarkByGameIdUseCase,
    internal val commitAuId: CommitVkVideoAuIdLogUseCase,
    private val sendAllAuIdLog: SendAllAuIdLogUseCase,
) : ViewModel(), LiveVideo {

    override val uiState: StateFlow<LiveVideoScreenState>
    override val effect: Flow<LiveVideo.Effect>
    /**
     * Stays null until `observeVkStatus` first emits in init.
     */
    private val _status: MutableStateFlow<VkStatus?> = MutableStateFlow(null)
    internal val _isScreenShow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    internal val _liveVideoBookmarkItem: MutableStateFlow<LiveVideoBookmarkItem?> = MutableStateFlow(null)
    internal val _localGameScore: MutableStateFlow<LiveGameScoreItem?> = MutableStateFlow(null)
    internal val _gameId: MutableStateFlow<VkGameId?> = MutableStateFlow(null)
    private val _videoId: MutableStateFlow<String> = MutableStateFlow("")
    private val _adTagUrl: MutableStateFlow<String> = MutableStateFlow("")

    internal val _isFollowSchoolOpen = MutableStateFlow(false)
    private val _followSchools: MutableStateFlow<FollowSchoolItem.Schools?> = MutableStateFlow(null)

    private val _isError: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Shares `_isScreenShow` with the screen-event collector and is stopped in `onCleared`.
     */
    internal val intervalWatchTimer = IntervalWatchTimer(viewModelScope, 30, _isScreenShow)

    /**
     * An empty string means the value is not known yet; `mapNotNull` drops it. So the combine
     * emits nothing until both video id and ad tag URL are non-empty.
     */
    private val _videoPlayerSettings: Flow<VideoPlayerSettings> =
        combine(
            _videoId.mapNotNull { it.ifEmpty { null } },
            _adTagUrl.mapNotNull { it.ifEmpty { null } },
        ) { videoId, adTagUrl -> videoPlayerSettings(videoId, adTagUrl) }

    internal val _videoAdPlayingStateObserver = VideoAdPlayingStateObserverDelegate(viewModelScope)
    /**
     * Picks the current item from the now-on-live list for `_gameId`. It drops nulls, so null is
     * only ever the `stateIn` initial value. The `onEach` side effects update `_videoId` and
     * `_followSchools` only while this flow is being collected.
     */
    internal val _currentLiveItem: StateFlow<LocalLiveItem?> = observeNowOnLiveList()
        .let { list -> combine(list, _gameId) { schedule, gameId -> currentLiveItem(schedule, gameId) } }
        .filterNotNull()
        .onEach { item ->
            _videoId.value = item.movieId

            // Follow schools exist only for a game whose two teams both have a school id. A
            // non-game item, or a game where either `schoolId` is null, yields null.
            val game = item as? LocalLiveItem.Game
            val leftTeamSchoolId = game?.leftTeam?.schoolId
            val rightTeamSchoolId = game?.rightTeam?.schoolId
            _followSchools.value =
                if (game != null && leftTeamSchoolId != null && rightTeamSchoolId != null) {
                    FollowSchoolItem.Schools(
                        school1 = FollowSchoolItem.School(
                            schoolId = leftTeamSchoolId,
                            name = game.leftTeam.name,
                        ),
                        school2 = FollowSchoolItem.School(
                            schoolId = rightTeamSchoolId,
                            name = game.rightTeam.name,

                            ),
                    )
                } else {
                    null
                }
        }
        .stateIn(viewModelScope, WhileSubscribedOrRetained, null)

    private val _multiViewEnv: Flow<MultiStreamViewEnvironment?> =
        MultiStreamEnvironmentFlow(_currentLiveItem)

    private val _followSchool =
        combine(
            _isFollowSchoolOpen,
            _followSchools,
        ) { isOpen, schools -> followSchool(isOpen, schools) }

    /**
     * combine waits for every source to emit once, so no screen data appears before
     * `_videoPlayerSettings` emits, that is before both video id and ad tag URL are set.
     */
    private val _screenData: Flow<LiveVideoScreenData> = combineTransform(
        _status,
        _videoPlayerSettings,
        _currentLiveItem,
        _localGameScore,
        _liveVideoBookmarkItem,
        _followSchool,
        _videoAdPlayingStateObserver.state,
        _multiViewEnv,
    ) { values -> CombineScreenDataTransform()(this, values) }

    internal val _eventSender = LiveVideoEventSenderDelegate(analytics, _currentLiveItem)

    /**
     * `UNLIMITED` capacity means sending an effect never suspends the sender.
     */
    internal val _effect = Channel<LiveVideo.Effect>(Channel.UNLIMITED)

    init {
        // Screens see the default `LiveVideoScreenState()` until the first screen data arrives.
        uiState = combine(_screenData, _isLoading, _isError) { screenData, isLoading, isError ->
            JinguLiveVideoViewModelUiState()(screenData, isLoading, isError)
        }
            .stateIn(viewModelScope, WhileSubscribedOrRetained, LiveVideoScreenState())

        effect = _effect.receiveAsFlow()

        observeVkStatus()
            .onEach { status ->
                _status.value = status
                Timber.d("VKステータス ${status?.seasonStatus}")
            }
            .launchIn(viewModelScope)

        observeVkVideoAdTagUrl()
            .onEach {
                // A null result or a null `adTagUrl` leaves the previous URL in place.
                it?.adTagUrl?.let { adTagUrl ->
                    _adTagUrl.value = adTagUrl
                }
            }
            .launchIn(viewModelScope)

        // Compares only ids, so a list refresh that keeps the same item does not restart the score
        // observation.
        _currentLiveItem
            .distinctUntilChanged { previous, current -> previous?.id == current?.id }
            .onEach { liveItem ->
                when (liveItem) {
                    is LocalLiveItem.Game -> {
                        observeLocalGameScore(liveItem.localId, liveItem.id)
                    }
                    else -> {
                        // For a non-game item, the old loop is stopped and the score cleared, so
                        // the previous game's score is not left showing.
                        cancelObserveLocalGameScore()
                        clearLocalGameScore()
                    }
                }
            }
            .launchIn(viewModelScope)

        // Sends the screen event each time either flow emits while the screen is shown and an item
        // exists. An updated item while visible sends it again.
        combine(_currentLiveItem, _isScreenShow) { item, isShow ->
            item ?: return@combine
            if (isShow) {
                _eventSender.sendScreenEvent()
            }
        }.launchIn(viewModelScope)

        // 放送中の試合IDと異なる場合は試合IDを切り替える
        combine(
            _gameId,
            OnAirOrUpcomingVideoFlow(observeNowOnLiveList()),
        ) { currentGameId, video ->
            val newGameId = currentGameId
            // Nothing happens until both ids are known. A null `_gameId` means no game is selected
            // yet, so no switch takes place.
            val onStageGameId = video?.gameId
            if (newGameId != null && onStageGameId != null && newGameId != onStageGameId) {
                event(LiveVideo.Event.SetGameId(onStageGameId))
                // Suspending here holds this collector, so the next comparison runs at least three
                // seconds after a switch is requested.
                delay(3.toDuration(DurationUnit.SECONDS))
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Stops the interval timer and flushes every pending log before the scope is cancelled.
     */
    override fun onCleared() {
        intervalWatchTimer.terminate()
        sendAllAuIdLog()
    }

    override fun event(e: LiveVideo.Event) {
        // Each event gets its own coroutine, so events that suspend may finish in a different
        // order than they arrived.
        viewModelScope.launch {
            handleEvent(e)
        }
    }

    private var observeLocalGameScoreJob: Job? = null
    /**
     * Always cancels the previous observation first. With an empty `localId` nothing new starts,
     * but the last score value is not cleared.
     */
    private fun observeLocalGameScore(localId: String, currentGameId: VkGameId) {
        cancelObserveLocalGameScore()

        if (localId.isEmpty()) return

        // Both workers are children of one job, so one `cancel` in `cancelObserveLocalGameScore`
        // stops them both.
        observeLocalGameScoreJob = viewModelScope.launch {
            launch { ObserveLocalGameScoreLoop(this@JinguLiveVideoViewModel, localId)(this) }
            launch { ObserveLocalGameScoreCollection(this@JinguLiveVideoViewModel, localId, currentGameId.value)(this) }
        }
    }

    private fun cancelObserveLocalGameScore() {
        observeLocalGameScoreJob?.cancel()
    }

    private fun clearLocalGameScore() {
        _localGameScore.value = null
    }

    /**
     * `_isLoading` is true only for the duration of the call. `_isError` reflects the outcome of
     * the latest attempt, and the fetched value is not kept here.
     */
    internal suspend fun fetchInitialData() {
        _isLoading.value = true

        val result = suspendRunCatching {
            getLocalTodayGameSchedule()
        }

        if (result.isSuccess) _isError.value = false
        if (result.isFailure) _isError.value = true

        _isLoading.value = false
    }

    /**
     * Failures are logged, not rethrown; the caller learns the outcome only from the returned
     * flag, true on success.
     */
    internal suspend fun fetchLocalGameScore(localId: String): Boolean {
        val result = suspendRunCatching {
            getLocalGameScore(localId)
        }

        if (result.isSuccess) Timber.d("fetchLocalGameScore: ${result.getOrNull()}")
        result.exceptionOrNull()?.let { throwable ->
            Timber.w("fetchLocalGameScoreError: $throwable")
        }

        return result.isSuccess
    }

    private var observeBookmarkJob: Job? = null

    /**
     * Cancels any earlier collector, so only the bookmark of the latest game id reaches the
     * collector.
     */
    internal fun startObserveBookmark(gameId: VkGameId) {
        observeBookmarkJob?.cancel()
        observeBookmarkJob = viewModelScope.launch {
            observeBookmarkByGameId(gameId.value).collect(JinguLiveVideoViewModelStartObserveBookmarkCollector(this@JinguLiveVideoViewModel))
        }
    }
}
