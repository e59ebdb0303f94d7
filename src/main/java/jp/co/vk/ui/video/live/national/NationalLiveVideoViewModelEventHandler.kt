/*
 * Handles each NationalLiveVideo event on the view model. It updates the mutable state flows,
 * starts or pauses intervalWatchTimer, and reports taps through _eventSender. Player events keep
 * _isVideoPlaying and the ad state in step. Channel and inning-video events share
 * _currentChannelState and _inningVideo, so both change when returning to live.
 */
package jp.co.vk.ui.video.live.national

import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video_player.VkVideoEvent
import kotlinx.coroutines.flow.update

internal suspend fun NationalLiveVideoViewModel.handleEvent(event: NationalLiveVideo.Event) {
    when (event) {
        NationalLiveVideo.Event.Reload -> fetchInitialData()
        is NationalLiveVideo.Event.SetGameId -> {
            val beforeGameId = _gameId.value
            val eventGameId = event.gameId
            // A repeated id for the current game is ignored. When the stored id is null, any id
            // proceeds, so the first assignment always triggers a fetch.
            if (beforeGameId != null && beforeGameId == eventGameId) return
            _gameId.update { eventGameId }
            fetchInitialData()
            startObserveBookmark(eventGameId)

            // The timer is reset only when switching away from an earlier game, not on the first
            // assignment.
            if (beforeGameId != null) intervalWatchTimer.start(reset = true)
        }

        NationalLiveVideo.Event.ToggleBookmark -> _liveBookmark.toggleBookmark()
        NationalLiveVideo.Event.OpenFollowSchool -> {
            _eventSender.sendTapVideoPageFollowSchoolEvent()
            _isFollowSchoolOpen.update { true }
        }

        NationalLiveVideo.Event.CloseFollowSchool -> _isFollowSchoolOpen.update { false }

        is NationalLiveVideo.Event.NotifyVideoEvent -> when (event.event) {
            VkVideoEvent.Start -> {
                startWatchVideoLogTimer()
                _isVideoPlaying.update { true }
                // Playback start marks the ad state Complete, which is the condition
                // SelectInningVideo checks before switching videos.
                _videoAdPlayingStateObserver.update(VideoAdPlayingState.Complete)
            }

            VkVideoEvent.Pause -> {
                // Pause and Completed both pause the timer. Resume starts it again without the
                // reset flag, unlike a game change.
                intervalWatchTimer.pause()
                _isVideoPlaying.update { false }
            }

            VkVideoEvent.Resume -> {
                intervalWatchTimer.start()
                _isVideoPlaying.update { true }
            }

            VkVideoEvent.Completed -> {
                intervalWatchTimer.pause()
                _isVideoPlaying.update { false }
            }

            else -> {}
        }

        is NationalLiveVideo.Event.SetVideoAdPlaying ->
            _videoAdPlayingStateObserver.update(
                if (event.isPlaying) VideoAdPlayingState.Playing else VideoAdPlayingState.Complete
            )

        is NationalLiveVideo.Event.TapFollowSchool ->
            _eventSender.sendTapFollowSchool()

        NationalLiveVideo.Event.TapShare -> _eventSender.sendTapShareEvent()
        is NationalLiveVideo.Event.ShareCompleted ->
            _eventSender.sendShareCompleteEvent(event.snsPlatform)

        NationalLiveVideo.Event.TapOpenComment -> _eventSender.sendTapOpenCommentEvent()

        is NationalLiveVideo.Event.SetScreenShow -> {
            _isScreenShow.update { event.isShowing }
        }

        is NationalLiveVideo.Event.SelectChannel -> {
            _eventSender.sendTapAngleButton(event.channel, event.isFullscreen)
            // Changing channel clears any selected inning video.
            _inningVideo.update { it.copy(videoId = null) }
            // angleChangeCount returns to 0 when an ad is shown and otherwise increments, so a
            // switch with showAd false turns 2 into 3.
            _currentChannelState.update {
                it.copy(
                    channel = event.channel,
                    angleChangeCount = if (event.showAd) 0 else it.angleChangeCount + 1
                )
            }
        }

        is NationalLiveVideo.Event.SelectInningVideo -> {
            // Inning selection is dropped unless the ad state is exactly Complete.
            if (_videoAdPlayingStateObserver.state.value != VideoAdPlayingState.Complete) return
            _eventSender.sendTapScoreInning(videoId = event.videoId.value)
            _inningVideo.update { it.copy(videoId = event.videoId, hasChangedAtLeastOnce = true) }
        }

        is NationalLiveVideo.Event.CloseInningVideo -> {
            // With no inning video selected there is nothing to close, so no event is sent.
            val videoId = _inningVideo.value.videoId ?: return
            _eventSender.sendTapBackToLive(videoId = videoId.value, isFullscreen = event.isFullscreen)
            _inningVideo.update { it.copy(videoId = null) }
            // Returning to live resets the angle counter to 0, the same as a channel switch that
            // shows an ad.
            _currentChannelState.update { it.copy(angleChangeCount = 0) }
        }

        is NationalLiveVideo.Event.TapFullscreenButton ->
            _eventSender.sendTapFullscreenButton(event.nextIsFullscreen)

        is NationalLiveVideo.Event.TapMultiAnglePlayButton ->
            _eventSender.sendTapMultiAnglePlayButton(
                currentChannel = event.channel,
                nextIsPlay = event.nextIsPlay,
            )
    }
}
