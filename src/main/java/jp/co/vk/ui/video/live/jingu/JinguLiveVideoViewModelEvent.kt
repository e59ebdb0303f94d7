/*
 * Routes each LiveVideo.Event to the view model, changing its state flows, starting data loads and
 * bookmark observation, sending analytics events through _eventSender, or emitting navigation
 * effects. Changing the game id reloads data and restarts bookmark observation, and restarts
 * intervalWatchTimer only when an earlier id existed. A bookmark tap removes the known bookmark or
 * registers the current game, turning timeouts and other errors into logged failures while
 * cancellation still propagates. Play events drive intervalWatchTimer, which reports watch time
 * through commitVideoAuIdLog.
 */
package jp.co.vk.ui.video.live.jingu

import java.util.concurrent.CancellationException

import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.LiveVideo

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

import timber.log.Timber

// region event handling
internal suspend fun JinguLiveVideoViewModel.handleEvent(e: LiveVideo.Event) {
    when (e) {
        // region screen outside events
        is LiveVideo.Event.SetGameId -> {
            val idBefore = _gameId.value
            val idAfter = e.gameId
            // Only a first or changed id counts: null to "A" loads and observes; "A" to "A" does
            // nothing; "A" to "B" also restarts the timer.
            if (idBefore == null || idBefore != idAfter) {
                _gameId.update { idAfter }
                fetchInitialData()
                startObserveBookmark(e.gameId)
                // The timer is restarted only when a game was already shown, so the first id set
                // does not start it.
                if (idBefore != null) intervalWatchTimer.start(reset = true)
            }
        }

        LiveVideo.Event.Reload -> {
            fetchInitialData()
        }
        // endregion

        // region tap
        is LiveVideo.Event.ToggleBookmark -> {
            // Taps are ignored unless the current live item is a Game.
            val item = _currentLiveItem.value as? LocalLiveItem.Game ?: return
            val gameScheduleKey = item.gameScheduleKeyForBookmarkRegistration
            val removeTarget = _liveVideoBookmarkItem.value
            // A known bookmark means this tap removes it. Otherwise the game is registered.
            if (removeTarget != null) {
                // Cancellation is rethrown; timeouts and other errors become a failure result.
                coroutineScope {
                    try {
                        Result.success(unregisterBookmark(removeTarget.bookmarkId))
                    } catch (t: TimeoutCancellationException) {
                        Result.failure(t)
                    } catch (t: CancellationException) {
                        throw t
                    } catch (t: Throwable) {
                        Result.failure(t)
                    }
                }.onSuccess {
                    // A false result from unregisterBookmark means the removal did not happen, so
                    // it is only logged and no analytics event is sent.
                    if (it) {
                        Timber.d("ブックマーク解除 ${removeTarget.bookmarkId}")
                        _eventSender.sendRemoveBookmarkEvent()
                    } else {
                        Timber.w("ブックマーク解除失敗 ${removeTarget.bookmarkId}")
                    }
                }.onFailure { Timber.w(it) }
            } else {
                coroutineScope {
                    try {
                        // The registration target takes the raw schedule key value and always uses
                        // the MeijiJingu tournament type.
                        val target = VkBookmarkRegistrationTarget.GameVideo(
                            gameScheduleKey = gameScheduleKey.value,
                            tournamentType = VkTournamentType.MeijiJingu,
                        )
                        Result.success(registerGameBookmark(target = target))
                    } catch (t: TimeoutCancellationException) {
                        Result.failure(t)
                    } catch (t: CancellationException) {
                        throw t
                    } catch (t: Throwable) {
                        Result.failure(t)
                    }
                }.onSuccess { success ->
                    if (success) {
                        Timber.d("ブックマーク登録 $gameScheduleKey")
                        _eventSender.sendAddBookmarkEvent()
                    } else {
                        Timber.w("ブックマーク登録失敗 $gameScheduleKey")
                    }
                }.onFailure {
                    Timber.w("ブックマーク登録失敗 $gameScheduleKey")
                    Timber.w(it)
                }
            }
        }

        LiveVideo.Event.TapOpenComment -> {
            _eventSender.sendTapOpenCommentEvent()
        }

        is LiveVideo.Event.SetScreenShow -> {
            _isScreenShow.update { e.isShowing }
        }

        is LiveVideo.Event.ToLive -> {
            // ToLive, ToArchive and ToVod only forward their payload as a one-off effect; ToVod
            // sends the unwrapped video id value.
            _effect.send(LiveVideo.Effect.ToLive(e.info))
        }

        is LiveVideo.Event.ToArchive -> {
            _effect.send(LiveVideo.Effect.ToArchive(e.info))
        }

        is LiveVideo.Event.ToVod -> {
            _effect.send(LiveVideo.Effect.ToVod(e.videoId.value))
        }
        // endregion

        // region followed school
        LiveVideo.Event.OpenFollowSchool -> {
            // The analytics event is sent before the panel flag is set, so it fires even if the
            // panel is already open.
            _eventSender.sendTapVideoPageFollowSchoolEvent()
            _isFollowSchoolOpen.update { true }
        }

        LiveVideo.Event.CloseFollowSchool -> {
            _isFollowSchoolOpen.update { false }
        }

        is LiveVideo.Event.TapFollowSchool -> {
            _eventSender.sendTapFollowSchool()
        }
        // endregion

        // region share
        LiveVideo.Event.TapShare -> {
            _eventSender.sendTapShareEvent()
        }

        is LiveVideo.Event.ShareCompleted -> {
            _eventSender.sendShareCompleteEvent(e.snsPlatform)
        }
        // endregion

        // region Player
        is LiveVideo.Event.TapFullscreenButton -> {
            _eventSender.sendTapFullscreenButton(nextIsFullscreen = e.nextIsFullscreen)
        }

        is LiveVideo.Event.StartPlayVideo -> {
            // Each play start resets the timer; the callback receives the start time and the
            // current seconds and commits them as a log.
            intervalWatchTimer.start(reset = true) { startAt, currentSeconds ->
                commitVideoAuIdLog(startAt, currentSeconds)
            }
        }

        is LiveVideo.Event.CompletePlayVideo -> {
            // Completion only pauses the timer; the next StartPlayVideo resets it.
            intervalWatchTimer.pause()
        }

        is LiveVideo.Event.SetVideoAdPlaying -> {
            // Only the true/false flag arrives here, so it becomes either Playing or Complete.
            _videoAdPlayingStateObserver.update(
                if (e.isPlaying) VideoAdPlayingState.Playing else VideoAdPlayingState.Complete,
            )
        }

        // Both events are handled with no effect, so the when still covers every event type.
        LiveVideo.Event.ToNextRelatedVideo, LiveVideo.Event.CloseNextRelatedVideo -> {
            // No-op.
        }
        // endregion
    }
}
// endregion
