/*
 * Handles a single LiveVideo.Event by changing the shared state flows of LocalLiveVideoViewModel,
 * calling its fetch and bookmark methods, or forwarding a tracking event or a navigation effect.
 * Each handler instance wraps one event, and the screen runs it by calling invoke. Bookmark
 * toggling decides whether to register or unregister from the model's current bookmark item.
 * Cancellation from the bookmark calls still propagates, while timeouts and other errors are only
 * logged.
 */
package jp.co.vk.ui.video.live.local

import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget
import java.util.concurrent.CancellationException
import jp.co.vk.model.GameScheduleKey
import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.LiveVideo
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal class LocalLiveVideoViewModelEventHandler(
    private val e: LiveVideo.Event,
    private val model: LocalLiveVideoViewModel,
) {
    suspend operator fun invoke() {
        when (e) {
            is LiveVideo.Event.Reload -> {
                model.fetchInitialData()
            }

            is LiveVideo.Event.SetGameId -> {
                val currentGameId = model._gameId.value
                // A repeated SetGameId for the game already set returns early, so the same game is
                // not fetched again and its bookmark is not observed twice.
                if (currentGameId != null && currentGameId == e.gameId) {
                    return
                }
                // The new id is stored before fetchInitialData and startObserveBookmark run, so
                // both see the new game.
                model._gameId.update { e.gameId }
                model.fetchInitialData()
                model.startObserveBookmark(e.gameId)
            }

            is LiveVideo.Event.ToggleBookmark -> {
                // Nothing happens when there is no current item, or when the item is not a Game,
                // because only games carry a key to bookmark.
                val current = model._currentLiveItem.value ?: return
                if (current !is LocalLiveItem.Game) return
                val gameScheduleKeyForBookmarkRegistration = current.gameScheduleKeyForBookmarkRegistration
                val liveVideoBookmarkItem: LiveVideoBookmarkItem? = model._liveVideoBookmarkItem.value
                // A non-null bookmark item means the game is already bookmarked, so the toggle
                // unregisters it; otherwise it registers a new bookmark.
                if (liveVideoBookmarkItem != null) {

                    // キャンセルは再送出し、それ以外の失敗（タイムアウト含む）は Result.failure として返す
                    fun unregisterBookmarkBlock(
                        e: LiveVideoBookmarkItem,
                    ): suspend CoroutineScope.() -> Result<Boolean> {
                        return {
                            try {
                                Result.success(
                                    model.unregisterBookmark(
                                        bookmarkId = e.bookmarkId,
                                    )
                                )
                            } catch (error: TimeoutCancellationException) {
                                // TimeoutCancellationException is a subclass of
                                // CancellationException, so it must be caught first to be returned
                                // as a failure instead of rethrown.
                                Result.failure(error)
                            } catch (error: CancellationException) {
                                throw error
                            } catch (error: Throwable) {
                                Result.failure(error)
                            }
                        }
                    }
                    // coroutineScope runs the block as a child scope, so a rethrown cancellation
                    // leaves invoke, and no log or event is sent.
                    val result = coroutineScope(unregisterBookmarkBlock(liveVideoBookmarkItem))
                    if (result.isSuccess) {
                        // getOrThrow cannot throw here because isSuccess was just checked. A false
                        // result means the call finished but did not unregister.
                        val isSuccess: Boolean = result.getOrThrow()

                        if (isSuccess) {
                            Timber.d("ブックマーク解除 ${liveVideoBookmarkItem.bookmarkId}")
                            model._eventSender.sendRemoveBookmarkEvent()
                        } else {
                            Timber.w("ブックマーク解除失敗 ${liveVideoBookmarkItem.bookmarkId}")
                        }
                    }

                    // Only failures reach this point, including timeouts, and they are logged
                    // without sending any event.
                    result.exceptionOrNull()?.let { e ->
                        Timber.w(e)
                    }

                } else {

                    // キャンセルは再送出し、それ以外の失敗（タイムアウト含む）は Result.failure として返す
                    fun registerBookmarkBlock(
                        e: GameScheduleKey,
                    ): suspend CoroutineScope.() -> Result<Boolean> {
                        return {
                            try {
                                Result.success(
                                    model.registerGameBookmark(
                                        VkBookmarkRegistrationTarget.GameVideo(e.value, VkTournamentType.Local),
                                    )
                                )
                            } catch (error: TimeoutCancellationException) {
                                Result.failure(error)
                            } catch (error: CancellationException) {
                                throw error
                            } catch (error: Throwable) {
                                Result.failure(error)
                            }
                        }
                    }
                    // This uses the same error handling as unregistering. The game key is wrapped
                    // as a Local-tournament GameVideo target.
                    val result = coroutineScope(registerBookmarkBlock(gameScheduleKeyForBookmarkRegistration))
                    if (result.isSuccess) {
                        val isSuccess: Boolean = result.getOrThrow()
                        if (isSuccess) {
                            Timber.d("ブックマーク登録 $gameScheduleKeyForBookmarkRegistration")
                            model._eventSender.sendAddBookmarkEvent()
                        } else {
                            Timber.w("ブックマーク登録失敗 $gameScheduleKeyForBookmarkRegistration")
                        }

                    }

                    // A failed registration is logged twice, once with the key and once with the
                    // exception.
                    result.exceptionOrNull()?.let { e ->
                        Timber.w("ブックマーク登録失敗 $gameScheduleKeyForBookmarkRegistration")
                        Timber.w(e)
                    }

                }
            }

            is LiveVideo.Event.OpenFollowSchool -> {
                // The tap event is sent first, and then the open flag is set to true.
                model._eventSender.sendTapVideoPageFollowSchoolEvent()
                model._isFollowSchoolOpen.update { true }
            }

            is LiveVideo.Event.CloseFollowSchool -> {
                model._isFollowSchoolOpen.update { false }
            }

            is LiveVideo.Event.StartPlayVideo -> {
                model.apply {
                    // The callback builds a new LogVideoAuIdAction on each call and passes it the
                    // start time and seconds that the timer reports.
                    intervalWatchTimer.start(true) { startAt, seconds -> LogVideoAuIdAction(model)(startAt, seconds) }
                }
            }

            is LiveVideo.Event.CompletePlayVideo -> {
                model.intervalWatchTimer.pause()
                // Watch timing is paused before asking for the next live. When no item is current,
                // an empty id is passed.
                model._nextLiveObserver.requestNext(model._currentLiveItem.value?.localId ?: "")
            }

            is LiveVideo.Event.SetVideoAdPlaying -> {
                model.apply {
                    // A true isPlaying maps to Playing and false maps to Complete, so the ad state
                    // never goes back to a not-started value from here.
                    _videoAdPlayingStateObserver.update(
                        if (e.isPlaying) {
                            VideoAdPlayingState.Playing
                        } else {
                            VideoAdPlayingState.Complete
                        }
                    )
                }
            }

            is LiveVideo.Event.TapFollowSchool -> {
                model._eventSender.sendTapFollowSchool()
            }

            is LiveVideo.Event.TapShare -> {
                model._eventSender.sendTapShareEvent()
            }

            is LiveVideo.Event.ShareCompleted -> {
                model._eventSender.sendShareCompleteEvent(e.snsPlatform)
            }

            is LiveVideo.Event.TapOpenComment -> {
                model._eventSender.sendTapOpenCommentEvent()
            }

            is LiveVideo.Event.SetScreenShow -> {
                model._isScreenShow.update { e.isShowing }
            }

            is LiveVideo.Event.ToNextRelatedVideo -> {
                model._nextLiveObserver.goToNextRelatedVideo()
            }

            is LiveVideo.Event.CloseNextRelatedVideo -> {
                model._nextLiveObserver.clearNextRelatedVideo()
            }

            is LiveVideo.Event.ToLive -> {
                // Navigation events are not handled here. They are sent through the effect channel
                // for the screen to perform.
                model._effect.send(LiveVideo.Effect.ToLive(e.info))
            }

            is LiveVideo.Event.ToArchive -> {
                model._effect.send(LiveVideo.Effect.ToArchive(e.info))
            }

            is LiveVideo.Event.ToVod -> {
                model._effect.send(LiveVideo.Effect.ToVod(e.videoId.value))
            }

            is LiveVideo.Event.TapFullscreenButton -> {
                model._eventSender.sendTapFullscreenButton(e.nextIsFullscreen)
            }
        }
    }
}
