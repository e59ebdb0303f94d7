/*
 * A Hilt view model for a live sports video screen that builds one screen State from a selected
 * game id. A game observer delegate turns the visible flag and the game id into a schedule, and
 * from it come the detail, the player settings (video id plus an ad tag from the service status),
 * the followed schools, the score, the ad playback state and the bookmark. Events are each run in
 * their own coroutine, and effects go out through an unlimited channel. While the screen shows,
 * score polling follows the detail. A different game found on air or upcoming replaces the
 * selected one.
 */
package jp.co.vk.ui.video.live.kokuspo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenberex.core.coroutine.IntervalWatchTimer
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import jp.co.vk.model.VkGameId
import jp.co.vk.repository.VkKokuspoRepository
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.video.common.VideoAdPlayingStateObserverDelegate
import jp.co.vk.ui.video.live.item.FollowSchoolItem
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import jp.co.vk.ui.video.live.kokuspo.KokuspoLiveVideo.Data
import jp.co.vk.ui.video.live.kokuspo.KokuspoLiveVideo.Effect
import jp.co.vk.ui.video.live.kokuspo.KokuspoLiveVideo.Event
import jp.co.vk.ui.video.live.kokuspo.KokuspoLiveVideo.State
import jp.co.vk.ui.video.live.kokuspo.item.KokuspoLiveDetailItem
import jp.co.vk.ui.video_player.VideoPlayerSettings
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase
import jp.co.vk.usecase.ObserveVkStatusUseCase
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

import kotlin.time.Duration.Companion.seconds

import timber.log.Timber

@HiltViewModel
class KokuspoLiveVideoViewModel @Inject constructor(
    analytics: VkAnalyticsSender,
    /**
     * VK 稼働状態
     */
    observeVkStatus: ObserveVkStatusUseCase,

    /**
     * 現在放映中のライブ動画
     */
    observeTodayGameSchedule: ObserveNowOnLiveListUseCase,

    kokuspoRepo: VkKokuspoRepository,

    internal val commitAuId: CommitVkVideoAuIdLogUseCase,
    private val sendAllAuIdLog: SendAllAuIdLogUseCase,
    internal val registerGameBookmark: RegisterGameBookmarkUseCase,
    internal val unregisterBookmark: UnregisterBookmarkUseCase,
    private val observeBookmarkByGameId: ObserveBookmarkByGameIdUseCase,
) : ViewModel(), KokuspoLiveVideo {

    /**
     * Only one bookmark stream is collected at a time; startObserveBookmark cancels this job
     * before replacing it.
     */
    private var observeBookmarkJob: Job? = null

    /**
     * Shared by the interval timer, the game observer and the score gate; it starts false, so
     * nothing is treated as visible until the screen reports it.
     */
    internal val _isScreenShowing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Tied to viewModelScope and the visibility flag; onCleared must terminate it.
     */
    internal val intervalWatchTimer: IntervalWatchTimer = IntervalWatchTimer(
        viewModelScope,
        30,
        _isScreenShowing
    )

    /**
     * ユーザが指定したゲーム
     */
    internal val _gameId: MutableStateFlow<VkGameId?> = MutableStateFlow(null)

    /**
     * ブックマーク情報
     */
    internal val _bookmarkItem: MutableStateFlow<LiveVideoBookmarkItem?> = MutableStateFlow(null)

    /**
     * 試合情報の監視
     */
    private val _gameObserver: KokuspoGameObserverDelegate = KokuspoGameObserverDelegate(
        scope = viewModelScope,
        isScreenShow = _isScreenShowing,
        gameId = _gameId,
        repo = kokuspoRepo
    )

    /**
     * Stays null until the observer emits a non-null schedule, because combine needs a value from
     * both inputs before it calls kokuspoLiveDetail.
     */
    internal val _detail: StateFlow<KokuspoLiveDetailItem?> = combine(
        _gameId,
        _gameObserver.value.filterNotNull(),
    ) { gameId, schedule -> kokuspoLiveDetail(gameId, schedule) }.stateIn(viewModelScope, WhileSubscribedOrRetained, null)

    /**
     * Status values that are null are dropped, so no player settings exist before the service
     * status is known; a change to either input rebuilds them.
     */
    private val _videoPlayerSettings: Flow<VideoPlayerSettings> = combine(
        VideoIdMapFlow(_detail),
        AdTagUrlMapFlow(observeVkStatus().filterNotNull()),
    ) { videoId, adTagUrl -> videoPlayerSettings(videoId, adTagUrl) }

    /**
     * フォロー中の学校の表示を開いているか
     */
    internal val _isFollowSchoolOpen: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * フォロー中の学校一覧
     */
    private val _followSchools: Flow<FollowSchoolItem.Schools?> = FollowSchoolsFlow(_detail)

    /**
     * フォロー中の学校情報
     */
    private val _followSchool: Flow<FollowSchoolItem?> = combine(
        _isFollowSchoolOpen,
        _followSchools,
    ) { isOpen, schools -> followSchoolItem(isOpen, schools) }

    /**
     * スコア情報
     */
    private val _gameScore: KokuspoGameScoreDelegate = KokuspoGameScoreDelegate(
        scope = viewModelScope,
        gameId = _gameId.filterNotNull(),
        repo = kokuspoRepo
    )

    /**
     * 再生中の広告状態
     */
    private val _videoAdPlayingObserver: VideoAdPlayingStateObserverDelegate =
        VideoAdPlayingStateObserverDelegate(viewModelScope)

    /**
     * 画面表示用のデータ
     */
    private val _data: Flow<Data> = CombinedLiveVideoFlow(arrayOf(
        _detail,
        _videoPlayerSettings,
        _gameScore.score,
        _videoAdPlayingObserver.state,
        _followSchool,
        _bookmarkItem,
    ))

    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private val _isError: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Holds the default State() until _data, loading and error have each emitted at least once.
     */
    val state: StateFlow<State> = combine(
        _data,
        _isLoading,
        _isError
    ) { data, isLoading, isError ->
        State(data, isLoading, isError)
    }.stateIn(viewModelScope, WhileSubscribedOrRetained, State())

    @Suppress("MagicNumber")
    val effect: Flow<Effect>

    /**
     * Reads the current detail when it sends analytics, so events carry whatever game is shown at
     * that moment.
     */
    internal val _eventSender: KokuspoLiveVideoEventSenderDelegate
    internal val _effect: Channel<Effect>

    init {
        _eventSender = KokuspoLiveVideoEventSenderDelegate(analytics, _detail)
        // UNLIMITED means trySend/send never suspend, and effects sent while nobody collects stay
        // buffered.
        _effect = Channel(Channel.UNLIMITED)
        // receiveAsFlow hands each effect to only one collector, so a second collector would split
        // the effects rather than duplicate them.
        effect = _effect.receiveAsFlow()

        // 画面表示中かつ試合情報がある間だけスコア監視を行う
        combine(
            _isScreenShowing,
            _detail
        ) { isScreenShowing, detail ->
            if (isScreenShowing && detail?.gameState == GameStatus.DuringGame) {
                // 試合中の画面表示イベントを送信する
                _eventSender.sendScreenEvent()
            }
            // This runs on every change of visibility or detail; for example, hiding the screen
            // calls stopObserve even while detail is present, and a new detail during a game while
            // shown sends the screen event again.
            if (isScreenShowing && detail != null) {
                _gameScore.startObserve()
            } else {
                _gameScore.stopObserve()
            }
        }.launchIn(viewModelScope)

        // 放送中の動画のゲームが表示中のゲームと異なる場合は切り替える
        combine(
            _gameId,
            OnAirOrUpcomingVideoFlow(observeTodayGameSchedule()),
        ) { gameId, video ->
            val elapsedGameId = video?.gameId
            // Only switches when both ids are known and differ; with no selected game or no
            // on-air/upcoming video the selection is left alone. Example: showing game A while the
            // video reports B dispatches SetGameId(B).
            if (gameId != null && elapsedGameId != null && gameId != elapsedGameId) {
                event(Event.SetGameId(elapsedGameId))

                // event() only launches the handler, so _gameId may still hold the old id just
                // after the call; the three-second pause keeps this collector from comparing again
                // right away.
                delay(3.seconds)
            }
        }.launchIn(viewModelScope)
    }

    override fun onCleared() {
        intervalWatchTimer.terminate()
        // Runs after the timer is terminated, as the last step before the scope is cancelled.
        sendAllAuIdLog()
    }

    override fun event(e: Event) {
        // Each event gets its own coroutine, so handlers that suspend can interleave and are not
        // guaranteed to finish in the order they were sent.
        viewModelScope.launch {
            handleEvent(e)
        }
    }

    /**
     * ブックマーク中かどうか切り替える
     */
    suspend fun toggleBookmark() {
        // The snapshot decides direction: null means register, and any item means unregister that
        // exact item, even if the flow changes while the call runs.
        val bookmarkItem = _bookmarkItem.value
        // If there is no detail or no registration key, the function returns without calling
        // anything.
        if (bookmarkItem == null) {
            // ブックマークを登録
            val gameScheduleKeyForBookmark = _detail.value?.getGameScheduleKeyForBookmarkRegistration() ?: return

            // The helper's Result holds a Boolean: true means registered and false means refused.
            // Only an exception reaches onFailure.
            coroutineScope {
                registerGameBookmarkRunCatching(
                    propagateTimeoutCancellationException = false,
                    viewModel = this@KokuspoLiveVideoViewModel,
                    gameScheduleKey = gameScheduleKeyForBookmark.value,
                )
            }.onSuccess {
                // The analytics event is sent only on a true result; false and thrown errors are
                // only logged.
                if (it) {
                    Timber.d("ブックマーク登録 $gameScheduleKeyForBookmark")
                    _eventSender.sendAddBookmarkEvent()
                } else {
                    Timber.w("ブックマーク登録失敗 $gameScheduleKeyForBookmark")
                }
            }.onFailure {
                Timber.w("ブックマーク登録失敗 $gameScheduleKeyForBookmark")
                Timber.w(it)
            }
        } else {
            // ブックマークを解除
            coroutineScope {
                unregisterBookmarkRunCatching(
                    propagateTimeoutCancellationException = false,
                    viewModel = this@KokuspoLiveVideoViewModel,
                    bookmark = bookmarkItem,
                )
            }.onSuccess {
                // Same rule as registration: only true sends the remove event.
                if (it) {
                    Timber.d("ブックマーク解除 ${bookmarkItem.bookmarkId}")
                    _eventSender.sendRemoveBookmarkEvent()
                } else {
                    Timber.w("ブックマーク解除失敗 ${bookmarkItem.bookmarkId}")
                }
            }.onFailure {
                // Unlike registration, this failure is logged without the bookmark id.
                Timber.w(it)
            }
        }
    }

    /**
     * ブックマークの状態監視を開始する
     */
    internal fun startObserveBookmark(gameId: VkGameId) {
        // Cancelling first keeps a previous game's bookmark stream from running alongside the new
        // one.
        observeBookmarkJob?.cancel()
        observeBookmarkJob = viewModelScope.launch {
            // Collection lasts until this job is cancelled by the next call or viewModelScope
            // ends.
            observeBookmarkByGameId(gameId.value)
                .collect(BookmarkItemCollector(this@KokuspoLiveVideoViewModel))
        }
    }
}
