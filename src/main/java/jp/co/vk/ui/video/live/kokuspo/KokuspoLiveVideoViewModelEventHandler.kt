/*
 * Routes each KokuspoLiveVideo.Event to the view model. Some events update its state flows, some
 * forward analytics through _eventSender, and navigation events are sent as effects on _effect.
 * Reload and SetVideoAdPlaying do nothing here.
 */
package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.ui.video.live.kokuspo.KokuspoLiveVideo.Event

import kotlinx.coroutines.flow.update

suspend fun KokuspoLiveVideoViewModel.handleEvent(event: KokuspoLiveVideo.Event)
{
	when (event) {
		is Event.Reload                -> Unit

		is Event.SetGameId             -> {
			// Repeating the current id is ignored, so duplicate events don't restart bookmark
			// observation. Example: going from null to A observes A without touching the timer,
			// while going from A to B observes B and restarts the timer.
			val current = _gameId.value
			if (current == null || current != event.id) {
				_gameId.update { event.id }
				startObserveBookmark(event.id)
				// Restart the watch timer only when switching away from an existing game
				if (current != null) {
					intervalWatchTimer.start(true)
				}
			}
		}

		is Event.SetScreenShow         -> {
			_isScreenShowing.update {
				event.isShowing
			}
		}

		is Event.SetVideoAdPlaying     -> {}

		is Event.StartPlayVideo        -> {
			// Playback start installs commitAuIdLog as the timer callback, which receives the
			// start time and the elapsed seconds.
			intervalWatchTimer.start(true) { startAt, currentSeconds -> commitAuIdLog(startAt, currentSeconds) }
		}

		is Event.CompletePlayVideo     -> {
			intervalWatchTimer.pause()
		}

		is Event.TapFullscreenButton   -> {
			_eventSender.sendTapFullscreenButton(event.isFullscreen)
		}

		Event.OpenFollowSchool         -> {
			_eventSender.sendTapVideoPageFollowSchoolEvent()
			_isFollowSchoolOpen.update { true }
		}

		Event.CloseFollowSchool        -> {
			_isFollowSchoolOpen.update { false }
		}

		is Event.TapFollowSchool       -> {
			_eventSender.sendTapFollowSchool()
		}

		Event.ToggleBookmark           -> {
			toggleBookmark()
		}

		is Event.ToLive                -> _effect.send(KokuspoLiveVideo.Effect.ToLive(event.info))
		is Event.ToArchive             -> _effect.send(KokuspoLiveVideo.Effect.ToArchive(event.info))
		is Event.ToVod                 -> _effect.send(KokuspoLiveVideo.Effect.ToVod(event.videoId.value))

		Event.TapShare                 -> {
			_eventSender.sendTapShareEvent()
		}

		is Event.ShareCompleted        -> {
			_eventSender.sendShareCompleteEvent(event.snsPlatform)
		}
	}
}
