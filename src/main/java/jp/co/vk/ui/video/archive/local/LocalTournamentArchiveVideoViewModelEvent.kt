/*
 * Routes each ArchiveVideo screen event to the view model's state, helpers and outputs. Most
 * events do one of four things: set a MutableStateFlow with update, forward to the next-video, ad
 * or bookmark helpers, send an analytics event through _eventSender, or send an Effect for the
 * screen to act on. The watch timer is driven in sequence by the start, pause, resume and complete
 * playback events. Share events read the current archive and do nothing while it is null.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.ui.util.ShareText
import jp.co.vk.ui.video.archive.ArchiveVideo.Event
import jp.co.vk.ui.video.archive.local.LocalTournamentArchiveVideoViewModel.Effect
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import kotlinx.coroutines.flow.update

/**
 * [LocalTournamentArchiveVideoViewModel] のイベント処理。
 */
@Suppress("CyclomaticComplexMethod", "LongMethod")
internal suspend fun LocalTournamentArchiveVideoViewModel.handleEvent(event: Event) {
    when (event) {
        is Event.SetArchiveInfo -> {
            _info.update { event.info }
            fetchArchiveVideo(event.info)
        }
        is Event.SetScreenShow -> {
            _isScreenShow.update { event.isVisible }
        }
        is Event.StartPlayVideo -> {
            // Only here is the tick block installed and the count reset; ResumeVideo restarts the
            // same timer with default arguments.
            intervalWatchTimer.start(reset = true) { startAt, currentSeconds ->
                commitAuIdLog(startAt, currentSeconds)
            }
        }
        Event.PauseVideo -> {
            intervalWatchTimer.pause()
        }
        Event.ResumeVideo -> {
            intervalWatchTimer.start()
        }
        is Event.CompletePlayVideo -> {
            intervalWatchTimer.pause()
            // With no current archive, an empty string is passed as the id for the next-video
            // request.
            _nextRelatedVideoObserver.requestNext(_currentArchive.value?.localId.orEmpty())
        }
        is Event.SetVideoAdPlaying -> {
            // Any non-playing report maps to Complete, so this event can only set these two
            // states.
            _adObserver.update(if (event.isPlaying) VideoAdPlayingState.Playing else VideoAdPlayingState.Complete)
        }
        Event.GoToNextArchive -> {
            _nextRelatedVideoObserver.goToNextRelatedVideo()
        }
        Event.CloseNextArchive -> {
            _nextRelatedVideoObserver.clearNextRelatedVideo()
        }
        is Event.ToLive -> {
            _effect.send(Effect.ToLive(info = event.info))
        }
        is Event.ToArchive -> {
            _effect.send(Effect.ToArchive(info = event.info))
        }
        is Event.ToVod -> {
            // The typed video id is unwrapped to its raw value for the effect.
            _effect.send(Effect.ToVod(videoId = event.videoId.value))
        }
        is Event.ToggleBookmarkRegistration -> {
            _archiveVideoBookmarkToggle.toggleBookmark(
                item = event.detail,
                bookmark = event.bookmark
            )
        }
        is Event.TapFollowSchool -> {
            _eventSender.sendTapFollowSchoolEvent()
        }
        Event.TapShare -> {
            // Without a current archive this returns early, so neither the analytics event nor the
            // share effect is sent.
            val value = _currentArchive.value ?: return
            _eventSender.sendTapShareEvent(item = value)
            // An empty shareUrl falls back to a fixed address, so the share body always contains a
            // URL.
            val destinationUrl = value.shareUrl.ifEmpty { "https://share.example/koshien/" }
            _effect.send(
                Effect.ShareText(
                    content = ShareText.buildShareBody(
                        title = value.title,
                        url = destinationUrl
                    )
                )
            )
        }
        is Event.ShareCompleted -> {
            // Completion is only logged when a current archive exists, matching the early return
            // in TapShare.
            val value = _currentArchive.value ?: return
            _eventSender.sendShareCompleteEvent(item = value, snsPlatform = event.snsPlatform)
        }
        Event.OpenFollowSchool -> {
            // The analytics event is sent before the sheet opens; CloseFollowSchool sends none.
            _eventSender.sendTapVideoPageFollowSchoolEvent()
            _isFollowSheetOpen.update { true }
        }
        Event.CloseFollowSchool -> {
            _isFollowSheetOpen.update { false }
        }
        Event.TapOpenComment -> {
            _eventSender.sendTapOpenCommentEvent()
        }
        is Event.TapFullscreenButton -> {
            _eventSender.sendTapFullscreenButton(nextIsFullscreen = event.nextIsFullscreen)
        }
    }
}
