/*
 * Applies one Vod.Event to a VodViewModel. Some branches write the view model's state holders
 * directly, such as _videoId, _videoTitle and _isScreenShow. Navigation and sharing become one-off
 * Effects sent through _effect. Playback events drive intervalWatchTimer and the
 * next-related-video observer, and tap and share events go to analytics. Bookmark failures are
 * logged and never thrown.
 */
package jp.co.vk.ui.video.vod

import jp.co.vk.ui.util.ShareText
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.video.common.item.VideoAdPlayingState

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

import timber.log.Timber

class VodEventHandler(private val viewModel: VodViewModel, private val event: Vod.Event) {
    suspend fun handle() {
        // Copying the property into a local lets each is-check smart-cast event to its subtype
        // inside the branch.
        val event = this.event
        val viewModel = viewModel
        // Vod.Event is sealed, so this when must be exhaustive: a new Vod.Event type without a
        // branch fails to compile.
        when (event) {
            is Vod.Event.Reload -> viewModel.reload()
            is Vod.Event.SelectVideo -> {
                viewModel._videoId.update { event.videoId }
            }

            is Vod.Event.SetTitle -> {
                viewModel._videoTitle.update { event.videoTitle }
            }

            is Vod.Event.ToggleBookmarkRegistration -> {
                val bookmark = event.bookmark
                // With no bookmark the video counts as unregistered and gets added; with a
                // bookmark it is removed, using that bookmark's id.
                if (bookmark == null) {
                    coroutineScope {
                        val result = viewModel.addBookmarkRunCatching(event.item)
                        // A success holding false means the call finished without registering, so
                        // it is logged as a warning and no analytics event is sent.
                        result.onSuccess {
                            if (it) {
                                Timber.d("ブックマーク登録 ${event.item.videoId}")
                                viewModel.sendAddBookmarkEvent(event.item)
                            } else {
                                Timber.w("ブックマーク登録失敗 ${event.item.videoId}")
                            }
                        }
                        // Exceptions carried in the Result are only logged, so a failed toggle
                        // never aborts handle.
                        result.exceptionOrNull()?.let {
                            Timber.w(it)
                        }
                    }
                } else {
                    coroutineScope {
                        // Both the existing bookmark and the item are passed, and the log uses
                        // bookmarkId rather than videoId.
                        val result = viewModel.removeBookmarkRunCatching(bookmark, event.item)
                        result.onSuccess {
                            if (it) {
                                Timber.d("ブックマーク解除 ${bookmark.bookmarkId}")
                                viewModel.sendRemoveBookmarkEvent(event.item)
                            } else {
                                Timber.w("ブックマーク解除失敗 ${bookmark.bookmarkId}")
                            }
                        }
                        result.exceptionOrNull()?.let {
                            Timber.w(it)
                        }
                    }
                }
            }

            is Vod.Event.ToLive -> {
                viewModel._effect.send(VodViewModel.Effect.ToLive(event.info))
            }

            is Vod.Event.ToArchive -> {
                viewModel._effect.send(VodViewModel.Effect.ToArchive(event.info))
            }

            is Vod.Event.ToVod -> {
                viewModel._effect.send(VodViewModel.Effect.ToVod(event.videoId.value))
            }

            is Vod.Event.StartPlayVideo -> {
                // Only StartPlayVideo passes true and the block from playVideoTimerBlock;
                // ResumeVideo calls start with no arguments.
                viewModel.intervalWatchTimer.start(true, viewModel.playVideoTimerBlock())
            }

            Vod.Event.ResumeVideo -> {
                viewModel.intervalWatchTimer.start()
            }

            Vod.Event.PauseVideo -> {
                viewModel.intervalWatchTimer.pause()
            }

            is Vod.Event.CompletePlayVideo -> {
                // The timer is paused before the next related video is requested, so watch time
                // stops at completion.
                viewModel.intervalWatchTimer.pause()

                // 次の関連動画をリクエストする
                val relatedVideoGroupId = viewModel._videoGroup.value
                    .getOrNull(0)
                    ?.others
                    ?.groupId
                // The current video id is passed as the id to exclude, and requestFromVod marks
                // the request as coming from this screen.
                viewModel._nextRelatedVideoObserver.requestNext(
                    groupId = relatedVideoGroupId,
                    excludeVodVideoId = viewModel._videoId.value,
                    requestFromVod = true
                )
            }

            is Vod.Event.SetVideoAdPlaying -> {
                // isPlaying true maps to Playing and false maps to Complete; this handler never
                // sets any other ad state.
                viewModel._adObserver.update(
                    if (event.isPlaying) VideoAdPlayingState.Playing else VideoAdPlayingState.Complete
                )
            }

            Vod.Event.ToNextRelatedVideo -> {
                viewModel._nextRelatedVideoObserver.goToNextRelatedVideo()
            }

            Vod.Event.CloseNextRelatedVideo -> {
                viewModel._nextRelatedVideoObserver.clearNextRelatedVideo()
            }

            Vod.Event.TapShare -> {
                // The analytics event is sent before the share sheet effect, and it uses the id,
                // title and caption as they are at tap time.
                viewModel.analytics.sendEvent(
                    VkAnalyticsEvent.TapShare(
                        Param.Screen.Vod,
                        viewModel._videoId.value,
                        viewModel._videoTitle.value,
                        viewModel._videoCaption.value,
                    )
                )
                // The share body combines the current title with the share URL value at the moment
                // of the tap.
                val shareBodyUrl = viewModel._shareUrl.value
                viewModel._effect.send(
                    VodViewModel.Effect.ShareText(
                        content = ShareText.buildShareBody(viewModel._videoTitle.value, shareBodyUrl)
                    )
                )
            }

            is Vod.Event.ShareCompleted -> {
                viewModel.analytics.sendEvent(
                    VkAnalyticsEvent.ShareComplete(
                        Param.Screen.Vod,
                        viewModel._videoId.value,
                        viewModel._videoTitle.value,
                        viewModel._videoCaption.value,
                        event.snsPlatform,
                    )
                )
            }

            is Vod.Event.SetScreenShow -> {
                viewModel._isScreenShow.update { event.isShowing }
            }

            is Vod.Event.TapVideoItem -> {
                // The playlist-tap analytics event is sent before _videoId changes, so the switch
                // to the new video happens last, as in SelectVideo.
                viewModel.sendTapVodPlaylistEvent(event.item)
                viewModel._videoId.update { event.item.videoId }
            }

            is Vod.Event.TapFullscreenButton -> {
                // Only analytics are sent here; event.nextIsFullscreen is reported, but no
                // fullscreen state is changed in this handler.
                viewModel.analytics.sendEvent(
                    VkAnalyticsEvent.TapFullscreenSwitch(
                        Param.Screen.Vod,
                        viewModel._videoId.value,
                        viewModel._videoTitle.value,
                        viewModel._videoCaption.value,
                        event.nextIsFullscreen,
                    )
                )
            }
        }
    }
}
