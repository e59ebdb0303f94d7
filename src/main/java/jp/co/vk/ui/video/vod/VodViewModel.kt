/*
 * Backs the VOD playback screen by turning a video id into observable screen state. Setting
 * `_videoId` to a non-empty value starts a fetch of the video and its group. The results land in
 * several `MutableStateFlow`s, which are combined into `Vod.Data` and then into the exposed
 * `Vod.State`. UI events go to `VodEventHandler` with this view model, and navigation requests are
 * queued in an unlimited effect channel. When the view model is cleared it terminates the watch
 * timer and sends all au ID logs.
 */
package jp.co.vk.ui.video.vod

import org.threeten.bp.OffsetDateTime
import com.fenberex.feature.auid.service.model.AuIdLog
import jp.co.vk.ui.video_player.toVodBookmarkItem
import jp.co.vk.ui.VkScreen
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenberex.core.coroutine.IntervalWatchTimer
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.core.coroutine.suspendRunCatching
import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.VkVodListId
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.util.analytics.VkScreenEvent
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.common.NextRelatedVideoObserverDelegate
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.common.VideoAdPlayingStateObserverDelegate
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.ui.video.vod.item.VodBookmarkItem
import jp.co.vk.ui.video.vod.item.VodVideoDetailItem
import jp.co.vk.ui.video.vod.item.mapVodVideoDetailItem
import jp.co.vk.ui.video.vod.item.VodVideoGroupItem
import jp.co.vk.ui.video.vod.item.map
import jp.co.vk.ui.video_player.VideoPlayerSettings
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase
import jp.co.vk.usecase.GetMostRecommendedRelatedVideoUseCase
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCase
import jp.co.vk.usecase.bookmark.ObserveVodBookmarkUseCase
import jp.co.vk.usecase.bookmark.RegisterVodBookmarkUseCase
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase
import jp.co.vk.usecase.vod.GetVodVideoGroupUseCase
import jp.co.vk.usecase.vod.GetVodVideoUseCase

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
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

import timber.log.Timber

/**
 * Implements `Vod`. `observeVkVideoAdTagUrl` and `getMostRecommendedRelatedVideo` are not kept as
 * properties; they are used only while the view model is being built.
 */
@HiltViewModel
class VodViewModel @Inject constructor(
    internal val analytics: VkAnalyticsSender,
    private val getVodVideo: GetVodVideoUseCase,
    private val getVodVideoGroup: GetVodVideoGroupUseCase,
    observeVkVideoAdTagUrl: ObserveVkVideoAdTagUrlUseCase,
    private val registerVodBookmark: RegisterVodBookmarkUseCase,
    private val unregisterBookmark: UnregisterBookmarkUseCase,
    private val observeVodBookmark: ObserveVodBookmarkUseCase,
    private val commitAuId: CommitVkVideoAuIdLogUseCase,
    private val sendAllAuIdLog: SendAllAuIdLogUseCase,
    getMostRecommendedRelatedVideo: GetMostRecommendedRelatedVideoUseCase
) : ViewModel(), Vod {

    // bookmark
    private val _observableBookmark =
        MutableStateFlow<VodObservableBookmark>(object : VodObservableBookmark {
            // Maps the bookmark flow for one video id into `VodBookmarkItem?`. This object is
            // wrapped in a `StateFlow` so it can take part in the `_data` combine, and no shown
            // code replaces it.
            override fun observe(videoId: String): Flow<VodBookmarkItem?> =
                observeVodBookmark(videoId).map { bookmark -> bookmark.toVodBookmarkItem() }
        })
    /**
     * An empty id means no video is selected yet: the player settings stay null and no fetch
     * starts until a non-empty id is set.
     */
    internal val _videoId = MutableStateFlow("")
    internal val _videoTitle = MutableStateFlow("")

    // VOD サブタイトル
    private val _videoSubTitle = MutableStateFlow("")
    /**
     * Filled from the fetched VOD group. It is the caption used when the video has no subtitle.
     */
    private val _videoGroupTitle = MutableStateFlow("")

    // VOD サブタイトル又は番組タイトル
    internal val _videoCaption = MutableStateFlow("")
    /**
     * Overwritten with the video's share URL on each successful fetch.
     */
    internal val _shareUrl = MutableStateFlow("")
    /**
     * Starts empty. The `init` block updates it only when both the observed value and its
     * `adTagUrl` are non-null, so a null emission keeps the last URL.
     */
    private val _adTagUrl = MutableStateFlow("")

    /**
     * Gates the screen analytics event in `init` and is handed to the watch timer.
     */
    internal val _isScreenShow = MutableStateFlow(false)

    // 次に再生する関連動画
    internal val _nextRelatedVideoObserver = NextRelatedVideoObserverDelegate(
        viewModelScope,
        getMostRecommendedRelatedVideo,
        ::onNextRelatedVideo
    )

    // 視聴タイマー
    internal val intervalWatchTimer = IntervalWatchTimer(
        viewModelScope,
        30,
        _isScreenShow
    )

    // video
    private val _videoPlayerSettings = combine(
        _videoId,
        _adTagUrl
    ) { videoId, adTagUrl ->
        if (videoId.isNotEmpty()) {
            // Built only once an id exists, so the player receives the current ad tag URL together
            // with the id.
            VideoPlayerSettings(
                videoId = videoId,
                isLive = false,
                adTagUrl = adTagUrl,
            )
        } else {
            // This null is removed by `filterNotNull` in `_data`, so no `Vod.Data` is produced
            // while the id is empty.
            null
        }
    }

    // video detail(bookmark)
    private val _videoDetailBookmark = MutableStateFlow<VodBookmarkItem?>(null)
    /**
     * Placeholder detail built from only the id and title, used until a fetched detail is
     * available.
     */
    private val _videoDetail = combine(
        _videoId,
        _videoTitle
    ) { videoId, videoTitle ->
        VodVideoDetailItem(videoId = videoId, title = videoTitle)
    }
    /**
     * Stays null until a fetch succeeds with a video; after that it takes the place of the
     * placeholder detail.
     */
    private val _videoDetailFetched = MutableStateFlow<VodVideoDetailItem?>(null)
    /**
     * The fetched detail wins over the placeholder, and `copy` always replaces its bookmark with
     * `_videoDetailBookmark`.
     */
    private val _videoDetailForData = combine(
        _videoDetail,
        _videoDetailFetched,
        _videoDetailBookmark
    ) { videoDetail, videoDetailFetched, videoDetailBookmark ->
        (videoDetailFetched ?: videoDetail).copy(bookmark = videoDetailBookmark)
    }

    // video group
    internal val _videoGroup = MutableStateFlow(VodVideoGroupItem())

    // CM
    internal val _adObserver = VideoAdPlayingStateObserverDelegate(viewModelScope)

    // video streaming view
    private val _multiViewEnv = combine(
        _videoDetailForData,
        _videoCaption
    ) { videoDetailForData, videoCaption ->
        MultiStreamViewEnvironment(
            VkScreen.Vod,
            MultiStreamViewEnvironment.Video(
                videoDetailForData.videoId,
                videoDetailForData.title,
                videoCaption,
                videoDetailForData.videoId,
                "",
                null
            )
        )
    }

    /**
     * Eight flows use the array form of `combine`, so values arrive by position and each cast must
     * match the order listed above; for example, `it[4]` is the next related video. Nothing is
     * emitted until every source has emitted at least once.
     */
    private val _data: Flow<Vod.Data> = combine(
        _videoPlayerSettings.filterNotNull(),
        _videoDetailForData,
        _videoGroup,
        _observableBookmark,
        _nextRelatedVideoObserver.nextRelatedVideo,
        _adObserver.state,
        _multiViewEnv,
        _videoCaption,
    ) {
        // A wrong index here fails at run time with a `ClassCastException`, not at compile time.
        Vod.Data(
            videoPlayerSettings = it[0] as VideoPlayerSettings,
            videoDetail = it[1] as VodVideoDetailItem,
            videoGroup = it[2] as VodVideoGroupItem,
            observableBookmark = it[3] as VodObservableBookmark,
            nextRelatedVideo = it[4] as NextRelatedVideoItem?,
            videoAdPlaying = it[5] as VideoAdPlayingState,
            multiViewEnv = it[6] as MultiStreamViewEnvironment,
            seriesTitle = it[7] as String,
        )
    }

    // 状態
    private val _isLoading = MutableStateFlow(false)
    /**
     * Set by `fetchVideoInfo`: true on a failed fetch, false after a successful fetch that
     * returned a video.
     */
    private val _isError = MutableStateFlow(false)

    /**
     * Holds the empty `Vod.State()` until `_data` first emits, which requires a non-empty video
     * id.
     */
    val state: StateFlow<Vod.State> = combine(
        _data,
        _isLoading,
        _isError
    ) { data, isLoading, isError ->
        Vod.State(data, isLoading, isError)
    }.stateIn(
        viewModelScope,
        WhileSubscribedOrRetained,
        Vod.State()
    )

    /**
     * With `UNLIMITED` capacity, `send` does not suspend, so effects queue until the UI collects
     * them; `receiveAsFlow` hands each effect to only one collector.
     */
    internal val _effect = Channel<Effect>(capacity = Channel.UNLIMITED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    init {
        // Registered first so the ad tag URL can reach `_adTagUrl` before or while the video
        // loads.
        observeVkVideoAdTagUrl().onEach { adTagUrl -> adTagUrl?.adTagUrl?.let { _adTagUrl.value = it } }
            .launchIn(viewModelScope)

        // 動画IDが変化した際に動画情報を取得する
        _videoId.onEach { if (it.isNotEmpty()) fetchVideoInfo(videoId = it) }.launchIn(viewModelScope)

        // Fires the screen event each time either input emits while the screen is shown and both
        // id and title are non-empty. For example, a title that changes from the placeholder to
        // the fetched one sends the event a second time.
        combine(
            _videoDetailForData,
            _isScreenShow
        ) { detail, isScreenShow ->
            if (isScreenShow && detail.videoId.isNotEmpty() && detail.title.isNotEmpty()) {
                analytics.sendEvent(
                    VkScreenEvent.Vod(
                        videoId = detail.videoId,
                        title = detail.title
                    )
                )
            }
        }.launchIn(viewModelScope)

        // Writes the caption as a side effect. A subtitle of "" with a group title "X" gives "X";
        // any non-empty subtitle wins.
        combine(_videoSubTitle, _videoGroupTitle) { subtitle, groupTitle ->
            _videoCaption.value = if (subtitle.isEmpty()) {
                groupTitle
            } else {
                subtitle
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Each event runs in its own coroutine, so events that suspend can overlap.
     */
    override fun event(e: Vod.Event) {
        viewModelScope.launch {
            VodEventHandler(this@VodViewModel, e).handle()
        }
    }

    /**
     * A thrown error becomes a failed `Result` instead of propagating. Only the item's `videoId`
     * is sent.
     */
    internal suspend fun addBookmarkRunCatching(item: VodVideoDetailItem): Result<Boolean> =
        suspendRunCatching { registerVodBookmark(item.videoId) }

    /**
     * Removal is by the bookmark's `bookmarkId`.
     */
    internal suspend fun removeBookmarkRunCatching(bookmark: VodBookmarkItem, item: VodVideoDetailItem): Result<Boolean> =
        suspendRunCatching { unregisterBookmark(bookmark.bookmarkId) }

    /**
     * The watch timer's action: the time watched so far goes to the au ID log under the video's path.
     */
    internal fun playVideoTimerBlock(): suspend (OffsetDateTime, Int) -> Unit = { startAt, currentSeconds ->
        suspendRunCatching {
            // Title and path are read when the timer fires. For example, video id "abc" gives the
            // path "/video/abc/". A failed commit is only logged.
            commitAuId(AuIdLog.Video(startAt, currentSeconds, "/video/${_videoId.value}/", _videoTitle.value))
        }.onFailure { Timber.w(it) }
    }

    /**
     * Stops the watch timer, then sends the collected au ID logs.
     */
    override fun onCleared() {
        intervalWatchTimer.terminate()
        sendAllAuIdLog()
    }

    /**
     * Passed to `NextRelatedVideoObserverDelegate` as its callback. It records the analytics event
     * first, then turns the item's type into the matching navigation effect.
     */
    private fun onNextRelatedVideo(
        nextRelatedVideo: NextRelatedVideoItem,
        isAutoTransition: Boolean
    ) = viewModelScope.launch {
        sendToNextRelatedVideoEvent(nextRelatedVideo, isAutoTransition)
        when (nextRelatedVideo) {
            is NextRelatedVideoItem.Live -> _effect.send(
                Effect.ToLive(
                    LiveVideoInfo(
                        gameId = VkGameId(nextRelatedVideo.id)
                    )
                )
            )

            is NextRelatedVideoItem.Archive -> _effect.send(
                Effect.ToArchive(nextRelatedVideo.toArchiveVideoInfo())
            )

            is NextRelatedVideoItem.Vod -> _effect.send(Effect.ToVod(nextRelatedVideo.id))
        }
    }

    /**
     * Fetches again using whatever id is current.
     */
    internal suspend fun reload() {
        fetchVideoInfo(_videoId.value)
    }

    /**
     * The loading flag covers the whole fetch, including the awaited group fetch.
     */
    private suspend fun fetchVideoInfo(videoId: String) {
        _isLoading.value = true

        suspendRunCatching {
            getVodVideo(videoId)
        }.onSuccess { video: VkVideo? ->
            video?.let {
                _videoTitle.value = it.title
                _videoSubTitle.value = it.subTitle.orEmpty()
                _shareUrl.value = it.shareUrl
                _videoDetailFetched.value = it.mapVodVideoDetailItem()
                // A successful call that returns a null video skips this block, so `_isError` and
                // the earlier data stay as they were.
                _isError.value = false

                val vodListId = it.vodListId
                val playingVideoId = it.videoId
                // The group is fetched only when the video has both a list id and its own id.
                if (vodListId != null && playingVideoId != null) {
                    fetchVodVideoGroup(vodListId, playingVideoId)
                }
            }
        }.onFailure { e ->
            Timber.w(e)
            // Data from earlier fetches is kept, so the state can show an error next to old
            // content.
            _isError.value = true
        }

        // Reached on both success and failure, because `suspendRunCatching` catches the error
        // instead of rethrowing it.
        _isLoading.value = false
    }

    /**
     * Failures are only logged, so the previous group and group title remain.
     */
    private suspend fun fetchVodVideoGroup(groupId: VkVodListId, playingVideoId: VkVideoId) {
        suspendRunCatching {
            getVodVideoGroup(groupId.value)
        }.onSuccess { group ->
            group?.let { vodVideoGroup ->
                _videoGroup.value = VodVideoGroupItem(vodVideoGroup.map())
                    .setIsPlaying(playingVideoId.value)

                // Feeds the caption through the subtitle/group-title combine in `init`.
                _videoGroupTitle.value = vodVideoGroup.title
            }
        }.onFailure {
            Timber.w(it)
        }
    }

    /**
     * Uses the caption current at the time of the tap.
     */
    internal fun sendAddBookmarkEvent(videoDetail: VodVideoDetailItem) {
        analytics.sendEvent(
            VkAnalyticsEvent.TapAddBookmark(
                Param.Screen.Vod,
                videoDetail.videoId,
                videoDetail.title,
                _videoCaption.value
            )
        )
    }

    /**
     * Same fields as the add event, so both events can be compared by video.
     */
    internal fun sendRemoveBookmarkEvent(videoDetail: VodVideoDetailItem) {
        analytics.sendEvent(
            VkAnalyticsEvent.TapRemoveBookmark(
                Param.Screen.Vod,
                videoDetail.videoId,
                videoDetail.title,
                _videoCaption.value
            )
        )
    }

    /**
     * Reports the playing video first, then the tapped playlist video; the current caption is
     * passed for both.
     */
    internal fun sendTapVodPlaylistEvent(videoDetail: VodVideoDetailItem) {
        analytics.sendEvent(
            VkAnalyticsEvent.TapVodPlaylist(
                Param.Screen.Vod,
                _videoId.value,
                _videoTitle.value,
                _videoCaption.value,
                videoDetail.videoId,
                videoDetail.title,
                _videoCaption.value
            )
        )
    }

    /**
     * Only a transition to a live video reports `isAutoTransition`; archive and VOD targets report
     * null.
     */
    private fun sendToNextRelatedVideoEvent(next: NextRelatedVideoItem, isAutoTransition: Boolean) {
        val (service, isAutoTransitionForAnalytics) = when (next) {
            is NextRelatedVideoItem.Live -> Pair(Param.Recommend.Live, isAutoTransition)
            is NextRelatedVideoItem.Archive -> Pair(Param.Recommend.Archive, null)
            is NextRelatedVideoItem.Vod -> Pair(Param.Recommend.Vod, null)
        }
        // The source fields come from the video playing now, the target fields from `next`.
        analytics.sendEvent(
            VkAnalyticsEvent.TapRecommended(
                service,
                Param.Screen.Vod,
                _videoId.value,
                _videoTitle.value,
                _videoCaption.value,
                next.id,
                next.title,
                next.caption,
                isAutoTransitionForAnalytics
            )
        )
    }

    /**
     * Navigation and share requests delivered through `effect`. `ShareText` is not sent by this
     * class.
     */
    interface Effect {
        data class ShareText(val content: String) : Effect

        data class ToArchive(val info: ArchiveVideoInfo) : Effect

        data class ToLive(val info: LiveVideoInfo) : Effect

        data class ToVod(val videoId: String) : Effect
    }
}
