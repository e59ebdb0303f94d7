/*
 * Drives the archive video screen for a local tournament game. fetchArchiveVideo loads a video
 * into _currentArchive, which feeds the follow-school item, player settings, multi-view
 * environment and analytics sender. Those flows combine with status, related-video, bookmark, ad
 * and tag flows into _data, and _data is joined with the loading and error flags to form the
 * public state. UI events arrive through event() and are handled in their own coroutines.
 * Navigation goes out as one-shot Effect values through a channel, and clearing stops the watch
 * timer before flushing the auId logs.
 */
package jp.co.vk.ui.video.archive.local

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenberex.core.coroutine.IntervalWatchTimer
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import jp.co.vk.model.VkGameId
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.util.analytics.VkScreenEvent
import jp.co.vk.ui.video.archive.ArchiveVideo
import jp.co.vk.ui.video.archive.ArchiveVideoBookmarkToggleDelegate
import jp.co.vk.ui.video.archive.ArchiveVideoEventSenderDelegate
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.archive.ArchiveVideoObservableBookmark
import jp.co.vk.ui.video.archive.item.ArchiveFollowSchoolItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoBookmarkItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoDetailItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoTag
import jp.co.vk.ui.video.archive.item.mapArchiveVideoDetail
import jp.co.vk.ui.video.common.NextRelatedVideoObserverDelegate
import jp.co.vk.ui.video.common.VideoAdPlayingStateObserverDelegate
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase
import jp.co.vk.usecase.GetMostRecommendedRelatedVideoUseCase
import jp.co.vk.usecase.ObserveVkStatusUseCase
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCase
import jp.co.vk.usecase.archive.GetVkArchiveVideoUseCase
import jp.co.vk.usecase.bookmark.ObserveBookmarkByGameIdUseCase
import jp.co.vk.usecase.bookmark.RegisterGameBookmarkUseCase
import jp.co.vk.usecase.bookmark.UnregisterBookmarkUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import timber.log.Timber

@HiltViewModel
class LocalTournamentArchiveVideoViewModel @Inject constructor(
    private val analytics: VkAnalyticsSender,

    observeVkStatus: ObserveVkStatusUseCase,
    observeVkVideoAdTagUrl: ObserveVkVideoAdTagUrlUseCase,

    internal val commitAuId: CommitVkVideoAuIdLogUseCase,
    private val sendAllAuIdLog: SendAllAuIdLogUseCase,

    internal val getVkArchiveVideo: GetVkArchiveVideoUseCase,
    getMostRecommendedRelatedVideo: GetMostRecommendedRelatedVideoUseCase,

    registerGameBookmark: RegisterGameBookmarkUseCase,
    unregisterBookmark: UnregisterBookmarkUseCase,
    private val observeBookmarkByGameId: ObserveBookmarkByGameIdUseCase,

    ) : ViewModel(), ArchiveVideo {

    /**
     * Requested video info; stays null until set and is read by PrioritizedVideoIdFlow for player
     * settings.
     */
    internal val _info = MutableStateFlow<ArchiveVideoInfo?>(null)

    /**
     * Set only by a successful fetchArchiveVideo, and null when the request carries no additional
     * info or video type.
     */
    internal val _videoTag = MutableStateFlow<ArchiveVideoTag?>(null)

    /**
     * Holds the bookmark lookup as a state flow so it can join the combined data; each observe
     * call wraps the by-game-id bookmark flow for that game.
     */
    private val _observableBookmark = MutableStateFlow<ArchiveVideoObservableBookmark>(
        object : ArchiveVideoObservableBookmark {
            override fun observe(gameId: VkGameId): Flow<ArchiveVideoBookmarkItem?> =
                ObservableBookmarkFlow(observeBookmarkByGameId(gameId.value))
        }
    )

    /**
     * Null until the first successful fetch; consumers use filterNotNull, so no data or
     * follow-school item is emitted before then.
     */
    internal val _currentArchive = MutableStateFlow<ArchiveVideoDetailItem?>(null)

    /**
     * The function reference lets the delegate trigger navigation through onNextRelatedVideo when
     * it picks a related video.
     */
    internal val _nextRelatedVideoObserver = NextRelatedVideoObserverDelegate(
        coroutineScope = viewModelScope,
        getMostRecommendedRelatedVideo = getMostRecommendedRelatedVideo,
        onNextRelatedVideo = ::onNextRelatedVideo
    )

    /**
     * Takes _currentArchive so analytics events can read the video currently shown.
     */
    internal val _eventSender = ArchiveVideoEventSenderDelegate(analytics, _currentArchive)

    internal val _archiveVideoBookmarkToggle = ArchiveVideoBookmarkToggleDelegate(
        registerGameBookmark,
        unregisterBookmark,
        _eventSender,
    )

    /**
     * Opening or closing the follow sheet recomputes the follow-school item from the current
     * archive.
     */
    internal val _isFollowSheetOpen = MutableStateFlow(false)

    /**
     * Emits nothing until _currentArchive is non-null, and then again on each change to either
     * source.
     */
    private val _followSchool: Flow<ArchiveFollowSchoolItem?> = combine(
        _currentArchive.filterNotNull(),
        _isFollowSheetOpen,
    ) { archive, isFollowSheetOpen ->
        toFollowSchoolItem(archive, isFollowSheetOpen)
    }

    /**
     * Screen visibility gates both the interval timer and the screen-view event.
     */
    internal val _isScreenShow = MutableStateFlow(false)

    internal val intervalWatchTimer = IntervalWatchTimer(
        viewModelScope,
        30,
        _isScreenShow,
    )

    private val _vpsObserver = LocalArchiveVideoPlayerSettingObserverDelegate(
        MovieIdFlow(_currentArchive),
        AdTagUrlFlow(observeVkVideoAdTagUrl()),
        PrioritizedVideoIdFlow(_info)
    )

    internal val _adObserver = VideoAdPlayingStateObserverDelegate(viewModelScope)

    private val _multiViewEnv: Flow<MultiStreamViewEnvironment?> = MultiStreamEnvironmentFlow(_currentArchive)

    /**
     * Shared while subscribed, starting at null, so state carries no data until every combined
     * source has produced a value.
     */
    private val _data: StateFlow<ArchiveVideo.Data?> = CombinedArchiveVideoFlow(arrayOf(
        observeVkStatus(),
        _vpsObserver.videoPlayerSettings,
        _currentArchive.filterNotNull(),
        _nextRelatedVideoObserver.nextRelatedVideo,
        _observableBookmark,
        _followSchool,
        _adObserver.state,
        _multiViewEnv,
        _videoTag,
    )).stateIn(viewModelScope, WhileSubscribedOrRetained, null)

    private val _isLoading = MutableStateFlow(false)
    private val _isError = MutableStateFlow(false)

    /**
     * Until the first subscriber, readers see the default ArchiveVideo.State().
     */
    val state: StateFlow<ArchiveVideo.State> = combine(
        _data,
        _isLoading,
        _isError,
    ) { data, isLoading, isError ->
        ArchiveVideo.State(data, isLoading, isError)
    }.stateIn(viewModelScope, WhileSubscribedOrRetained, ArchiveVideo.State())

    /**
     * A default Channel has no buffer, so each send suspends until the screen collects it, and
     * receiveAsFlow hands each effect to only one collector.
     */
    internal val _effect = Channel<Effect>()
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    /**
     * A screen-view event goes out on every emission where an archive is loaded and the screen is
     * shown, so hiding and showing the screen again sends another one.
     */
    init {
        // for screen view
        combine(
            _currentArchive,
            _isScreenShow,
        ) { item, isScreenShow ->
            if (item != null && isScreenShow) {
                analytics.sendEvent(
                    VkScreenEvent.Archive(
                        gameId = item.gameId.value,
                        title = item.title,
                    )
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Stops the timer first, then sends every pending auId log before the ViewModel goes away.
     */
    override fun onCleared() {
        intervalWatchTimer.terminate()
        sendAllAuIdLog()
    }

    /**
     * Each event runs in its own coroutine on viewModelScope, so several events can be handled at
     * once and their order is not guaranteed.
     */
    override fun event(e: ArchiveVideo.Event) {
        viewModelScope.launch { handleEvent(e) }
    }

    /**
     * Sends the analytics event before the navigation effect, and the returned Job finishes only
     * after the effect has been collected.
     */
    internal fun onNextRelatedVideo(item: NextRelatedVideoItem, isAutoTransition: Boolean): Job =
        viewModelScope.launch {
            _eventSender.sendToNextRelatedVideoEvent(item, isAutoTransition)
            when (item) {
                is NextRelatedVideoItem.Archive -> _effect.send(Effect.ToArchive(item.toArchiveVideoInfo()))
                is NextRelatedVideoItem.Live -> _effect.send(Effect.ToLive(LiveVideoInfo(VkGameId(item.id))))
                is NextRelatedVideoItem.Vod -> _effect.send(Effect.ToVod(item.id))
            }
        }

    /**
     * Sets the loading flag, fetches the video, and clears the flag again after success, a null
     * result or a thrown error; on either kind of failure the previously shown archive is kept.
     */
    internal suspend fun fetchArchiveVideo(info: ArchiveVideoInfo) {
        _isLoading.value = true

        coroutineScope {
            runCatching {
                getVkArchiveVideo(info.dayId, info.gameId)
            }
        }.onSuccess { archiveVideo ->
            if (archiveVideo != null) {
                // A result is mapped to the detail item, which in turn drives every flow that is
                // built on _currentArchive.
                _currentArchive.value = archiveVideo.mapArchiveVideoDetail()
                _videoTag.value = info.additionalInfo?.videoType?.map()
                _isError.value = false
            } else {
                _isError.value = true
            }
        }.onFailure { e ->
            Timber.w(e)
            // A thrown error is logged and reported to the UI only through the error flag.
            _isError.value = true
        }

        _isLoading.value = false
    }

    /**
     * One-shot navigation and share requests for the screen to act on.
     */
    sealed interface Effect {
        data class ToVod(val videoId: String) : Effect

        data class ToArchive(val info: ArchiveVideoInfo) : Effect

        data class ToLive(val info: LiveVideoInfo) : Effect

        data class ShareText(val content: String) : Effect
    }

}
