/*
 * Drives the extra-live video screen by turning UI events into detail fetches, analytics,
 * watch-time logs and one-shot navigation or share effects, and by exposing one combined screen
 * state. Detail data comes from the extra-live observer delegate, which starts only when
 * SetExtraLiveInfo or Reload runs with a stored id. From there it feeds the player settings, the
 * multi-view environment and the Data and State combines. The screen-visibility flag is shared by
 * the screen-view analytics and the watch timer. The init block also watches season status and
 * both live lists so it can move the user to a live broadcast once this program has ended or been
 * cancelled.
 */
package jp.co.vk.ui.video.extra_live

import jp.co.vk.ui.video.extra_live.ExtraLiveVideo.Event
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenberex.core.coroutine.IntervalWatchTimer
import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.feature.auid.service.model.AuIdLog
import com.fenberex.feature.auid.service.usecase.SendAllAuIdLogUseCase

import javax.inject.Inject

import jp.co.vk.model.VkAdTagUrl
import jp.co.vk.model.VkExtraLiveId
import jp.co.vk.model.status.VkSeasonStatus
import jp.co.vk.model.video.VkLiveState
import jp.co.vk.repository.VkExtraLiveRepository
import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.util.ShareText
import jp.co.vk.ui.util.analytics.Param.Recommend
import jp.co.vk.ui.util.analytics.Param.Screen
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import jp.co.vk.ui.util.analytics.VkScreenEvent
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.common.NextRelatedVideoObserverDelegate
import jp.co.vk.ui.video.common.VideoAdPlayingStateObserverDelegate
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.ui.video_player.VideoPlayerSettings
import jp.co.vk.usecase.CommitVkVideoAuIdLogUseCase
import jp.co.vk.usecase.GetMostRecommendedRelatedVideoUseCase
import jp.co.vk.usecase.ObserveVkStatusUseCase
import jp.co.vk.usecase.ObserveVkVideoAdTagUrlUseCase
import jp.co.vk.usecase.nowOnLive.ObserveNowOnLiveListUseCase

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import timber.log.Timber

@HiltViewModel
class ExtraLiveVideoViewModel @Inject constructor(
    observeStatus: ObserveVkStatusUseCase,
    private val analytics: VkAnalyticsSender,
    private val repo: VkExtraLiveRepository,
    observeVkVideoAdTagUrl: ObserveVkVideoAdTagUrlUseCase,
    private val commitAuId: CommitVkVideoAuIdLogUseCase,
    private val sendAllAuIdLog: SendAllAuIdLogUseCase,
    getMostRecommendedRelatedVideo: GetMostRecommendedRelatedVideoUseCase,
    observeNowOnLiveList: ObserveNowOnLiveListUseCase,
) : ViewModel(), ExtraLiveVideo {
    /**
     * One-shot commands for the UI, sent through the effect channel rather than held in state, so
     * they are not replayed to a later collector.
     */
    sealed interface Effect {
        data class ToLive(val info: LiveVideoInfo) : Effect
        data class ToArchive(val info: ArchiveVideoInfo) : Effect
        data class ToVod(val videoId: String) : Effect
        data class ShareText(val content: String) : Effect
        data object Close : Effect
    }

    /**
     * Set only by the SetScreenVisibility event; it gates the screen-view analytics and is handed
     * to the watch timer.
     */
    private val _isScreenVisible = MutableStateFlow(false)

    private val intervalWatchTimer: IntervalWatchTimer =
        IntervalWatchTimer(viewModelScope, 30, _isScreenVisible)

    /**
     * Id of the program being shown. SetExtraLiveInfo writes it, fetchExtraLiveVideoInfo reads it,
     * and the auto-transition resets it to null.
     */
    private val _extraLiveId = MutableStateFlow<VkExtraLiveId?>(null)
    private val _extraLiveObserver = ExtraLiveVideoInfoObserverDelegate(
        scope = viewModelScope,
        fetch = repo::getExtraLive,
    )
    /**
     * Filled by the ad tag URL observer in init; until the first non-null value arrives, no player
     * settings are emitted.
     */
    private val _adTagUrl = MutableStateFlow<VkAdTagUrl?>(null)
    /**
     * combine emits only after both sources have produced a value, so player settings need a
     * loaded detail with a video id and an ad tag URL; isLive is always true here.
     */
    private val _videoPlayerSettings = combine(
        _extraLiveObserver.getExtraLiveDetail().mapNotNull { it?.videoId },
        _adTagUrl.filterNotNull(),
    ) { videoId, adTagUrl ->
        VideoPlayerSettings(
            videoId = videoId.value,
            isLive = true,
            adTagUrl = adTagUrl.adTagUrl,
        )
    }

    private val _nextRelatedVideoObserver = NextRelatedVideoObserverDelegate(
        coroutineScope = viewModelScope,
        getMostRecommendedRelatedVideo = getMostRecommendedRelatedVideo,
        onNextRelatedVideo = ::onNextRelatedVideo,
    )

    private val _videoAdPlayingStateObserver = VideoAdPlayingStateObserverDelegate(
        coroutineScope = viewModelScope,
    )

    /**
     * Emits null while no detail is loaded, and otherwise describes the current program as the
     * playing video for the multi-view screen.
     */
    private val _multiViewEnv = _extraLiveObserver.getExtraLiveDetail().map { extraLive ->
        extraLive?.let {
            MultiStreamViewEnvironment(
                screen = VkScreen.ExtraLive,
                currentPlayingVideo = MultiStreamViewEnvironment.Video(
                    id = it.liveId.value,
                    title = it.title,
                    subTitle = it.caption,
                    videoId = it.videoId.value,
                    localId = "",
                    currentPlayingLiveGameId = null,
                ),
            )
        }
    }

    /**
     * All five flows must emit at least once before Data exists. The state below stays at its
     * default State() until then, even if loading or error change first.
     */
    private val _data = combine(
        _videoPlayerSettings,
        _extraLiveObserver.getExtraLiveDetail().filterNotNull(),
        _nextRelatedVideoObserver.nextRelatedVideo,
        _videoAdPlayingStateObserver.state,
        _multiViewEnv,
        ExtraLiveVideo::Data,
    )
    val state: StateFlow<ExtraLiveVideo.State> = combine(
        _data,
        _extraLiveObserver.isLoading(),
        _extraLiveObserver.error,
        ExtraLiveVideo::State,
    )
        .stateIn(viewModelScope, WhileSubscribedOrRetained, ExtraLiveVideo.State())

    /**
     * The buffer is unlimited, so send never suspends and effects queue until the UI collects
     * them; receiveAsFlow hands each effect to only one collector.
     */
    private val _effect = Channel<Effect>(capacity = Channel.UNLIMITED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    /**
     * Each pipeline here runs in viewModelScope for the whole life of the ViewModel.
     */
    init {
        observeVkVideoAdTagUrl()
            .onEach { url ->
                _adTagUrl.update { url }
            }
            .launchIn(viewModelScope)

        // Sends a screen-view event on each new combination while visible with a detail loaded,
        // e.g. when visibility goes false then true again, or when the detail updates while
        // visible.
        combine(
            _extraLiveObserver.getExtraLiveDetail(),
            _isScreenVisible
        ) { extraLive, isVisible ->
            if (extraLive != null && isVisible) {
                analytics.sendEvent(
                    VkScreenEvent.Live(
                        gameId = extraLive.liveId.value,
                        title = extraLive.title,
                    )
                )
            }
        }.launchIn(viewModelScope)

        // 番組終了時の全国大会/こくすぽ・トーナメントが配信中の場合、ライブ遷移させる
        combine(
            observeStatus(),
            _extraLiveId,
            repo.observeList(),
            observeNowOnLiveList(),
        ) { status, extraLiveId, extraLiveList, nowOnLiveList ->
            val isOnAir = status?.seasonStatus in listOf(
                VkSeasonStatus.NationalTournament,
                VkSeasonStatus.KokuspoTournament,
            ) &&
                    !extraLiveId?.value.isNullOrEmpty() &&
                    extraLiveList
                        ?.find { it.liveId == extraLiveId }
                        ?.states
                        ?.liveState
                        ?.let { it == VkLiveState.After || it == VkLiveState.Cancel } ?: false &&
                    nowOnLiveList
                        ?.liveList
                        ?.any { it.states?.liveState == VkLiveState.OnAir } ?: false

            // True only when the season is one of the two tournaments, the stored id is non-empty,
            // this program's entry in the repository list is After or Cancel, and at least one
            // now-on-live entry is OnAir. A missing list or entry counts as false.
            if (isOnAir) {
                _effect.send(Effect.ToLive(LiveVideoInfo(showTopLiveIfParametersAreInvalid = true)))
                // Clearing the id makes the condition false on the next emission, so the jump
                // fires once. A later SetExtraLiveInfo with the same id then counts as new and
                // fetches again.
                _extraLiveId.update { null }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The timer is terminated before all pending logs are sent.
     */
    override fun onCleared() {
        intervalWatchTimer.terminate()
        sendAllAuIdLog()
    }

    /**
     * Each event runs in its own coroutine in viewModelScope, so a suspending send for one event
     * does not block the handling of the next.
     */
    override fun event(e: ExtraLiveVideo.Event) {
        viewModelScope.launch {
            when (e) {
                // Reload refetches with the stored id and does nothing if no id has been set.
                Event.Reload -> fetchExtraLiveVideoInfo()
                is Event.SetExtraLiveInfo -> {
                    // Repeating the current id is ignored, so resending the same info does not
                    // restart observation.
                    if (_extraLiveId.value != e.extraLiveId) {
                        _extraLiveId.update { e.extraLiveId }
                        fetchExtraLiveVideoInfo()
                    }
                }

                is Event.ToLive -> _effect.send(Effect.ToLive(e.info))
                is Event.ToArchive -> _effect.send(Effect.ToArchive(e.info))
                is Event.ToVod -> _effect.send(Effect.ToVod(e.videoId.value))
                is Event.StartPlayVideo -> {
                    // reset = true restarts the timer on each play start. The callback logs the
                    // start time and elapsed seconds against the current program.
                    intervalWatchTimer.start(reset = true) { startAt, currentSeconds ->
                        // Timeouts are reported as failures; other cancellations propagate.
                        coroutineScope {
                            // The timeout catch must stay before the CancellationException catch,
                            // because TimeoutCancellationException is a subclass and would
                            // otherwise be rethrown. If no detail is loaded, the !! throws and the
                            // last catch turns that into a logged failure.
                            try {
                                val extraLive = _extraLiveObserver.getExtraLiveDetail().value!!
                                commitAuId(
                                    AuIdLog.Video(
                                        startAt = startAt,
                                        duration = currentSeconds,
                                        url = "/live/${extraLive.liveId}/",
                                        title = extraLive.title,
                                    )
                                )
                                Result.success(Unit)
                            } catch (e: TimeoutCancellationException) {
                                Result.failure(e)
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Throwable) {
                                Result.failure(e)
                            }
                        }.onFailure { Timber.w(it) }
                    }
                }

                is Event.CompletePlayVideo -> with(_extraLiveObserver) {
                    // Pausing first stops watch-time accumulation. requestNext then lets the
                    // related-video delegate pick the next item, which may come back through
                    // onNextRelatedVideo.
                    intervalWatchTimer.pause()
                    _nextRelatedVideoObserver.requestNext()
                }

                is Event.SetVideoAdPlaying -> _videoAdPlayingStateObserver.update(
                    if (e.isPlaying) VideoAdPlayingState.Playing else VideoAdPlayingState.Complete
                )

                // Does nothing until a detail is loaded. Otherwise it sends the tap-share
                // analytics, then the share text, with a fixed fallback URL used when the mobile
                // page URL is empty.
                Event.Share -> _extraLiveObserver.getExtraLiveDetail().value?.let { extraLive ->
                    analytics.sendEvent(
                        VkAnalyticsEvent.TapShare(
                            screen = Screen.Live,
                            fromTarget = extraLive.liveId.value,
                            fromTitle = extraLive.title,
                            fromSubTitle = extraLive.caption,
                        )
                    )
                    val url = extraLive.mobilePageUrl.ifEmpty {
                        "https://share.example/koshien/"
                    }
                    _effect.send(Effect.ShareText(ShareText.buildShareBody(extraLive.title, url)))
                }

                is Event.ShareCompleted -> _extraLiveObserver.getExtraLiveDetail().value?.let { extraLive ->
                    analytics.sendEvent(
                        VkAnalyticsEvent.ShareComplete(
                            screen = Screen.Live,
                            fromTarget = extraLive.liveId.value,
                            fromTitle = extraLive.title,
                            fromSubTitle = extraLive.caption,
                            snsPlatform = e.snsPlatform,
                        )
                    )
                }

                // The related-video delegate decides the target; navigation arrives through the
                // onNextRelatedVideo callback.
                Event.ToNextRelatedVideo -> _nextRelatedVideoObserver.goToNextRelatedVideo()
                Event.CloseNextRelatedVideo -> _nextRelatedVideoObserver.clearNextRelatedVideo()
                is Event.SetScreenVisibility -> _isScreenVisible.update { e.isVisible }
            }
        }
    }

    /**
     * Called by the related-video delegate. Analytics are sent before the navigation effect, and
     * navigation still happens when no detail is loaded, because only the analytics step returns
     * early.
     */
    private fun onNextRelatedVideo(next: NextRelatedVideoItem, isAutoTransition: Boolean) =
        viewModelScope.launch {
            sendToNextRelatedVideoEvent(next, isAutoTransition)
            when (next) {
                is NextRelatedVideoItem.Live -> _effect.send(Effect.ToLive(next.toLiveVideoInfo()))
                is NextRelatedVideoItem.Archive -> _effect.send(Effect.ToArchive(next.toArchiveVideoInfo()))
                is NextRelatedVideoItem.Vod -> _effect.send(Effect.ToVod(next.id))
            }
        }

    /**
     * Starts the delegate's observation for the stored id; with a null id nothing is fetched and
     * state keeps its previous value.
     */
    private fun fetchExtraLiveVideoInfo() {
        with(_extraLiveObserver) {
            _extraLiveId.value?.let {
                startObserve(it)
            }
        }
    }

    private fun sendToNextRelatedVideoEvent(
        next: NextRelatedVideoItem,
        isAutoTransition: Boolean,
    ) {
        // Without a loaded detail there is no source for the from fields, so no event is sent.
        val extraLive = _extraLiveObserver.getExtraLiveDetail().value ?: return
        // Only a Live target reports whether the move was automatic; Archive and Vod send null for
        // isAuto.
        val (recommend, autoTransition) = when (next) {
            is NextRelatedVideoItem.Live -> Recommend.Live to isAutoTransition
            is NextRelatedVideoItem.Archive -> Recommend.Archive to null
            is NextRelatedVideoItem.Vod -> Recommend.Vod to null
        }
        // fromTarget uses the video id of the current program, whereas the share events use its
        // live id.
        analytics.sendEvent(
            VkAnalyticsEvent.TapRecommended(
                recommend = recommend,
                screen = Screen.Live,
                fromTarget = extraLive.videoId.value,
                fromTitle = extraLive.title,
                fromSubTitle = extraLive.caption,
                toTarget = next.id,
                toTitle = next.title,
                toSubTitle = next.caption,
                isAuto = autoTransition,
            )
        )
    }
}
