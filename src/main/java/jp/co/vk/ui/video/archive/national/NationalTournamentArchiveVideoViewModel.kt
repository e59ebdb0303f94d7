/*
 * Drives the national tournament archive video screen by turning an incoming ArchiveVideoInfo and
 * user or player events into one combined UiState. Setting _info through Event.SetArchiveInfo
 * feeds _currentArchive, which loads the archive detail from the repository and also triggers the
 * next-related-video delegate. The bookmark delegate, the ad-playing observer, the inning
 * selection, the follow panel and the screen-visibility flags are combined with that detail into
 * uiState. Events are handled in event(), each in its own viewModelScope coroutine, and navigation
 * is sent out as Effect values.
 */
package jp.co.vk.ui.video.archive.national

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.archive.item.ArchiveFollowSchoolItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoTag
import jp.co.vk.ui.video.archive.national.NationalTournamentArchiveVideo.Effect
import jp.co.vk.ui.video.archive.national.NationalTournamentArchiveVideo.Event
import jp.co.vk.ui.video.archive.national.item.ArchiveInningVideoItem
import jp.co.vk.ui.video.archive.national.item.NationalArchiveDetailItem
import jp.co.vk.ui.video.common.NextRelatedVideoObserverDelegate
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.ui.video_player.VkVideoEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NationalTournamentArchiveVideoViewModel : ViewModel() {

    /** 表示中のアーカイブ動画の情報 */
    private val _info: MutableStateFlow<ArchiveVideoInfo?> = MutableStateFlow(null)

//region UI State

    /** [NationalArchive]の詳細 */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val _currentArchive: StateFlow<NationalArchiveDetailItem?> = _info
        .filterNotNull()
        .flatMapLatest { info ->
            when (info) {
                // 全国大会アーカイブの場合
                is NationalVideoInfo -> {
                    // flatMapLatest cancels the previous detail stream whenever _info changes, so
                    // only the latest video's detail is collected. Info types other than
                    // NationalVideoInfo emit null, which the later filterNotNull drops, so the
                    // last loaded detail stays in place.
                    nationalArchiveRepository.fetchArchiveDetailStream(info.videoId)
                        .map {
                            // A failed result becomes null and is filtered out, so an error keeps
                            // the last good detail instead of clearing the screen. Each detail
                            // that passes also updates the next-related-video delegate with that
                            // detail's followed flag.
                            it.getOrNull()?.let { detail -> NationalArchiveDetailItem.from(detail) }
                        }
                }

                else -> flowOf(null)
            }
        }
        .filterNotNull()
        .onEach { observeNextRelatedVideo(it.nextRelatedVideo, it.publish.isFollowed) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = null,
        )

    /** フォロー画面の表示フラグ */
    private val _isFollowSchoolOpen: MutableStateFlow<Boolean> =
        MutableStateFlow(false)
    /**
     * Read-only view of the follow panel flag; only OpenFollowSchool and CloseFollowSchool change
     * it.
     */
    val isFollowSchoolOpen: StateFlow<Boolean> = _isFollowSchoolOpen
        .asStateFlow()

    /** 動画の再生状態 */
    private val _videoAdPlayingStateObserver: VideoAdPlayingStateObserver = VideoAdPlayingStateObserver(
        viewModelScope = viewModelScope,
    )

    /** ブックマークのON/OFF */
    private val _bookmarkToggle: NationalArchiveBookmarkDelegate = NationalArchiveBookmarkDelegate(
        fetchBookmarked = { _currentArchive.map { it?.bookmarked }.filterNotNull() },
        getVideoId = { _currentArchive.value?.videoId },
        toggleBookmark = { videoId, bookmark ->
            _currentArchive
                .filterNotNull()
                .take(1)
                .collectLatest { video ->
                    nationalArchiveRepository.observeLatestNationalArchive(
                        publishId = video.publishId,
                        videoId = video.videoId,
                    ) {
                        // Copies the stored archive with only the bookmark flag changed. The
                        // enclosing collect uses take(1), so it waits for the first non-null
                        // archive and runs once per toggle.
                        it.toBuilder()
                            .isBookmark(bookmark)
                            .build()
                    }
                }
        },
        scope = viewModelScope,
        dispatcher = Dispatchers.IO,
    )

    /**
     * Exposes the delegate's bookmark state; the same flow also feeds uiState.
     */
    val bookmark: StateFlow<BookmarkState?> = _bookmarkToggle
        .bookmark

    /** 全国大会の回表示 */
    private val _inningVideo: MutableStateFlow<ArchiveInningVideoItem> = MutableStateFlow(
        ArchiveInningVideoItem(videoId = null),
    )
    /**
     * A null videoId means no inning video is selected. SelectInningVideo sets it and
     * CloseInningVideo clears it.
     */
    val inningVideo: StateFlow<ArchiveInningVideoItem> = _inningVideo
        .asStateFlow()

    /** スクリーンの表示・非表示 */
    private val _isScreenShow: MutableStateFlow<Boolean> = MutableStateFlow(
        true,
    )
    /**
     * Starts as true, so the screen counts as shown until a SetScreenShow event says otherwise.
     */
    val isScreenShow: StateFlow<Boolean> = _isScreenShow
        .asStateFlow()

    /** 次の配信の表示サービス */
    private val _nextRelatedVideoObserver: NextRelatedVideoObserverDelegate = NextRelatedVideoObserverDelegate(
        scope = viewModelScope,
        onNextRelatedVideo = ::onNextRelatedVideo,
    )
    /**
     * A getter, so each access reads the delegate's current video flow rather than a copy stored
     * at construction.
     */
    private val nextVOD
        get() = _nextRelatedVideoObserver
        .video

    /**
     * immutableなUI Stateを生成
     **/
    val uiState: StateFlow<NationalTournamentArchiveVideo.UiState?> =
        combine(
            _currentArchive,
            _isFollowSchoolOpen,
            _videoAdPlayingStateObserver.state,
            _bookmarkToggle.bookmark,
            _inningVideo,
            _isScreenShow,
            nextVOD,
        ) { current, isFollowSchoolOpen, videoAdPlayingState, bookmark, inningVideo, isScreenShow, nextVOD ->
            current?.let {
                // UiState stays null until the first archive detail arrives, because the let only
                // builds it when current is non-null. The follow item is recomputed from the
                // detail on every emission of any source.
                NationalTournamentArchiveVideo.UiState(
                    archive = it,
                    isFollowOpen = isFollowSchoolOpen,
                    followSchoolItem = followSchoolItem(
                        item = current,
                        isFollowing = current.publish.isFollowed,
                    ),
                    videoAdPlayingState = videoAdPlayingState,
                    bookmark = bookmark,
                    inningVideo = inningVideo,
                    isScreenShow = isScreenShow,
                    nextVOD = nextVOD,
                )
            }
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = null,
            )

//endregion

//region internal Methods

    /** アーカイブ動画における[ArchiveFollowSchoolItem]を生成して返却します。 */
    private fun followSchoolItem(
        item: NationalArchiveDetailItem,
        isFollowing: Boolean,
    ): ArchiveFollowSchoolItem? {
        // Both teams need a schoolId, or no follow item is built. For example, a detail whose
        // team2 is null yields null, and the UiState carries no follow item.
        val team1School = item.team1?.schoolId
            ?: return null
        val team2School = item.team2?.schoolId
            ?: return null

        // The registered video count is always left null here.
        return ArchiveFollowSchoolItem(
            publicationFollowFlag = isFollowing,
            firstTeamSchoolId = team1School,
            firstTeamSchoolName = item.team1.name,
            secondTeamSchoolId = team2School,
            secondTeamSchoolName = item.team2.name,
            firstTeamSchoolRegisteredVideoCount = null,
        )
    }

    /**次の動画を取得する */
    private fun observeNextRelatedVideo(
        item: NextRelatedVideoItem?,
        isFollowed: Boolean,
    ) {
        // Passes the detail's followed flag along with the item, so the delegate receives both
        // together on each new detail.
        _nextRelatedVideoObserver.onNextRelatedVideo(
            item = item,
            isFollowed = isFollowed,
        )
    }

    /** 次の関連動画へ遷移します。 */
    fun onNextRelatedVideo(
        item: NextRelatedVideoItem,
        isAuto: Boolean,
    ): Job = viewModelScope.launch {
        // Launched in viewModelScope, so the caller gets a Job right away and the effect is sent
        // in the coroutine.
        _effect.send(
            Effect.ToNextRelatedVideo(
                item = item,
                isAuto = isAuto,
            ),
        )
    }

    /** 映像状態のItemを生成します。 */
    private val _videoTag: Flow<ArchiveVideoTag?> = combine(
        _info,
        _inningVideo,
    ) { info, item ->
        val type = info?.additionalInfo?.videoType
            ?: return@combine null

        type.map(item.videoId)
    }

//region eventHandle

    fun event(e: Event) {
        // Each event runs in its own coroutine. A return@launch below ends only that event's
        // handling.
        viewModelScope.launch {
            when (e) {
                Event.Reload -> {
                    fetchArchiveVideo()
                }

                is Event.SetArchiveInfo -> {
                    // _info is set before the fetch so _currentArchive has already switched to the
                    // new video's stream.
                    _info.update { e.info }

                    fetchArchiveVideo(e.info)
                }

                Event.ToggleBookmark -> {
                    _bookmarkToggle.toggleBookmark()
                }

                Event.OpenFollowSchool -> {
                    _eventSender.sendTapVideoPageFollowSchoolEvent()
                    _isFollowSchoolOpen.update {
                        true
                    }
                }

                Event.CloseFollowSchool -> {
                    _isFollowSchoolOpen.update {
                        false
                    }
                }

                is Event.NotifyVideoEvent -> {
                    when (e.event) {
                        // Player start means any ad is over, so the state becomes Complete. This
                        // is the state that SelectInningVideo requires.
                        VkVideoEvent.Start -> {
                            startVideoLogTimer()
                            _videoAdPlayingStateObserver.update(
                                state = VideoAdPlayingState.Complete,
                            )
                        }

                        VkVideoEvent.Resume -> intervalWatchTimer.start()
                        VkVideoEvent.Pause -> intervalWatchTimer.pause()

                        // 関連動画(動画が終了したので関連動画の準備をする)
                        VkVideoEvent.Completed -> {
                            // The watch timer is paused first, then the next video is requested
                            // for the current localId. An empty string is sent when no archive is
                            // loaded yet.
                            intervalWatchTimer.pause()
                            _nextRelatedVideoObserver.requestNext(
                                currentLocalId = _currentArchive.value?.localId ?: "",
                            )
                        }
                        else -> Unit
                    }
                }

                is Event.SetVideoAdPlaying -> {
                    // true maps to Playing and false to Complete. While Playing, inning selection
                    // is ignored.
                    _videoAdPlayingStateObserver.update(
                        state = if (e.isPlaying) VideoAdPlayingState.Playing else VideoAdPlayingState.Complete,
                    )
                }

                is Event.TapFollowSchool -> {
                    _eventSender.sendTapFollowSchool()
                }

                Event.TapShare -> {
                    _eventSender.sendTapShareEvent()
                }

                is Event.ShareCompleted -> {
                    _eventSender.sendShareCompleteEvent(
                        snsPlatform = e.snsPlatform,
                    )
                }

                Event.TapOpenComment -> {
                    _eventSender.sendTapOpenCommentEvent()
                }

                is Event.SetScreenShow -> {
                    _isScreenShow.update {
                        e.isShowing
                    }
                }

                is Event.SelectInningVideo -> {
                    // Taps made while an ad is not Complete are dropped entirely: no analytics
                    // event is sent and the inning does not change.
                    if (_videoAdPlayingStateObserver.state.value != VideoAdPlayingState.Complete) return@launch

                    _eventSender.sendTapScoreInning(
                        inning = e.videoId,
                    )
                    _inningVideo.update {
                        it.copy(
                            videoId = e.videoId,
                        )
                    }
                }

                is Event.CloseInningVideo -> {
                    // If no inning is open, nothing is sent and the item is left as is.
                    val videoId = _inningVideo.value.videoId
                        ?: return@launch

                    _eventSender.sendTapBackToLive(
                        inning = videoId,
                        isFullScreen = e.isFullscreen,
                    )
                    // Clearing videoId returns the screen to the main video in uiState.
                    _inningVideo.update { item ->
                        item.copy(
                            videoId = null,
                        )
                    }
                }

                is Event.TapFullscreenButton -> {
                    _eventSender.sendTapFullscreenButton(
                        isFullscreen = e.nextIsFullscreen,
                    )
                }

                is Event.ShowPlayingGame -> {
                    // Builds live info from only the tapped item's gameId.
                    _effect.send(
                        Effect.ToLive(
                            info = LiveVideoInfo(
                                gameId = e.item.gameId,
                            ),
                        ),
                    )
                }

                /** 次のアーカイブ動画に移動 */
                Event.GoToNextArchive -> {
                    // Moving on and cancelling are both left to the delegate, which owns the
                    // pending next video.
                    _nextRelatedVideoObserver.goToNextRelatedVideo()
                }

                /** 次のアーカイブ動画への移動をキャンセル */
                Event.CloseNextArchive -> {
                    _nextRelatedVideoObserver.clearNextRelatedVideo()
                }

                is Event.ToLive -> {
                    _effect.send(
                        Effect.ToLive(
                            info = e.info,
                        ),
                    )
                }

                is Event.ToArchive -> {
                    _effect.send(
                        Effect.ToArchive(
                            info = e.info,
                        ),
                    )
                }

                is Event.ToVod -> {
                    _effect.send(
                        Effect.ToVod(
                            videoId = e.videoId,
                        ),
                    )
                }

            }
        }
    }

//endregion

//endregion
}
