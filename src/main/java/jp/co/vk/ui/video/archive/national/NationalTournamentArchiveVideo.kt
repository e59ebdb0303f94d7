/*
 * Describes the contract of the national tournament archive video screen: callers push user and
 * player actions into event as Event values, the screen's state is exposed as State, and
 * navigation results come out as Effect values. State wraps an optional Data, which gathers
 * everything shown once loading succeeds: the detail, the inning video being played, the score,
 * the bookmark, follow and ad state. Two flags on Data are derived from the ad playback state, not
 * stored.
 */
package jp.co.vk.ui.video.archive.national

import jp.co.vk.model.VkVideoId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.stats.item.NationalStatsEnvironment
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.archive.item.ArchiveFollowSchoolItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoBookmarkItem
import jp.co.vk.ui.video.archive.item.ArchiveVideoTag
import jp.co.vk.ui.video.archive.national.item.ArchiveInningVideoItem
import jp.co.vk.ui.video.archive.national.item.ArchiveMultiAnglePlayerOverlayItem
import jp.co.vk.ui.video.archive.national.item.NationalArchiveDetailItem
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import jp.co.vk.ui.video_player.VideoPlayerSettings
import jp.co.vk.ui.video_player.VkVideoEvent

/**
 * 全国大会アーカイブ
 */
interface NationalTournamentArchiveVideo {

    /**
     * Single entry point through which every Event reaches the screen logic.
     */
    fun event(e: Event)

    /**
     * A default State has no data and neither loading nor error set, which is the state before any
     * load starts.
     */
    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false,
    )

    /**
     * Only detail and playingInningVideo are required content; nextRelatedVideo has no default, so
     * every construction must pass it explicitly, even as null.
     */
    data class Data(
        val detail: NationalArchiveDetailItem,
        val tag: ArchiveVideoTag? = null,
        val playingInningVideo: ArchiveInningVideoItem,
        val videoBookmark: ArchiveVideoBookmarkItem? = null,
        val gameScore: LiveGameScoreItem? = null,
        val followSchool: ArchiveFollowSchoolItem? = null,
        val isYellCommentEnabled: Boolean = false,
        val videoPlayerSettings: VideoPlayerSettings? = null,
        val videoAdPlayingState: VideoAdPlayingState = VideoAdPlayingState.Stop,
        val statsEnv: NationalStatsEnvironment? = null,
        val currentPlayingGame: ArchiveMultiAnglePlayerOverlayItem? = null,
        val nextRelatedVideo: NextRelatedVideoItem?,
    ) {
        // Both flags are computed in the class body from videoAdPlayingState, so they are left out
        // of equals, hashCode and copy parameters, and copy recomputes them from the new ad state.
        val isMultiAnglePlayerFunctionEnabled = videoAdPlayingState == VideoAdPlayingState.Complete
        val isAdCompleted = videoAdPlayingState == VideoAdPlayingState.Complete

    }

    /**
     * Event is not sealed, so a when over it needs an else branch.
     */
    interface Event {
        data class SetArchiveInfo(val info: ArchiveVideoInfo) : Event

        data class NotifyVideoEvent(val videoId: String?, val event: VkVideoEvent) : Event
        data class SetScreenShow(val isShowing: Boolean) : Event
        data class TapFollowSchool(val id: VkSchoolId) : Event
        object OpenFollowSchool : Event
        object CloseFollowSchool : Event
        object ToggleBookmark : Event
        data class SetVideoAdPlaying(val isPlaying: Boolean) : Event
        data class TapFullscreenButton(val nextIsFullscreen: Boolean) : Event
        data class CloseInningVideo(val isFullscreen: Boolean) : Event
        data class SelectInningVideo(val videoId: VkVideoId) : Event
        data class ShowPlayingGame(val item: ArchiveMultiAnglePlayerOverlayItem) : Event
        object Reload : Event
        object GoToNextArchive : Event
        object CloseNextArchive : Event
        data class ToArchive(val info: ArchiveVideoInfo) : Event
        data class ToLive(val info: LiveVideoInfo) : Event
        data class ToVod(val videoId: VkVideoId) : Event

        object TapShare : Event
        object TapOpenComment : Event
        data class ShareCompleted(val snsPlatform: String) : Event
    }

    /**
     * Effect is sealed, so a when over its three navigation outcomes can be exhaustive; ToVod
     * carries a String id, whereas Event.ToVod carries a VkVideoId.
     */
    sealed interface Effect {
        data class ToArchive(val info: ArchiveVideoInfo) : Effect
        data class ToLive(val info: LiveVideoInfo) : Effect
        data class ToVod(val videoId: String) : Effect
    }
}
