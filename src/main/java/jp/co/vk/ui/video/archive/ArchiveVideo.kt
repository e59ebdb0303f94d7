/*
 * Defines the contract for an archived-video screen: a State snapshot that wraps optional Data
 * with loading and error flags, and one event method that takes every user or player action as an
 * Event value. Data bundles what the screen shows, including player settings, detail, related
 * video, bookmark, follow-school, ad, multi-view, tag and yell-comment pieces.
 */
package jp.co.vk.ui.video.archive

import jp.co.vk.model.VkVideoId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.video.archive.item.ArchiveFollowSchoolItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoBookmarkItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoDetailItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoTag
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.ui.video_player.VideoPlayerSettings

interface ArchiveVideo {

    /**
     * data defaults to null, and isLoading and isError are separate flags, so a state can hold
     * data while either flag is set.
     */
    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false,
    )

    /**
     * Only videoAdPlayingState, videoTag and isYellCommentEnabled have defaults; the other
     * nullable fields must be passed explicitly, even as null.
     */
    data class Data(
        val videoPlayerSettings: VideoPlayerSettings?,
        val archiveVideoDetail: ArchiveVideoDetailItem,
        val nextRelatedVideo: NextRelatedVideoItem?,
        val observableBookmark: ArchiveVideoObservableBookmark,
        val followSchool: ArchiveFollowSchoolItem?,
        val videoAdPlayingState: VideoAdPlayingState = VideoAdPlayingState.Stop,
        val multiViewEnv: MultiStreamViewEnvironment?,
        val videoTag: ArchiveVideoTag? = null,
        val isYellCommentEnabled: Boolean = false
    )

    /**
     * Single entry point for screen actions, with one Event subtype per call.
     */
    fun event(e: Event)

    sealed interface Event {
        data object CloseFollowSchool : Event
        data object TapShare : Event
        /**
         * A plain class rather than a data class, so two instances with the same nextIsFullscreen
         * do not compare equal.
         */
        class TapFullscreenButton(val nextIsFullscreen: Boolean) : Event
        data class SetArchiveInfo(val info: ArchiveVideoInfo) : Event
        data object TapOpenComment : Event
        data class ToArchive(val info: ArchiveVideoInfo) : Event
        data class ToggleBookmarkRegistration(val detail: ArchiveVideoDetailItem, val bookmark: ArchiveVideoBookmarkItem?) : Event
        /**
         * videoId is nullable here and in CompletePlayVideo, so handlers must accept start and
         * completion events with no id.
         */
        data class StartPlayVideo(val videoId: String?) : Event
        data class CompletePlayVideo(val videoId: String?) : Event
        data object CloseNextArchive : Event
        data object GoToNextArchive : Event
        data class SetScreenShow(val isVisible: Boolean) : Event
        data object OpenFollowSchool : Event
        data class ToVod(val videoId: VkVideoId) : Event
        data class TapFollowSchool(val id: VkSchoolId) : Event
        data object PauseVideo : Event
        data object ResumeVideo : Event
        data class SetVideoAdPlaying(val isPlaying: Boolean) : Event
        data class ShareCompleted(val snsPlatform: String) : Event
        data class ToLive(val info: LiveVideoInfo) : Event
    }
}
