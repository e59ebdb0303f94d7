/*
 * Describes the contract for a national live video screen: a `State` holding loading and error
 * flags plus optional loaded `Data`, a sealed set of `Event` values that callers pass into the
 * single `event` method, and `Effect` values that carry an archive video or an extra live id as
 * outcomes. Derived flags in `Data` are recomputed from its constructor values on each copy.
 */
package jp.co.vk.ui.video.live.national

import jp.co.vk.model.VkExtraLiveId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.stats.item.NationalStatsEnvironment
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.item.FollowSchoolItem
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import jp.co.vk.ui.video.live.national.item.LiveInningVideoItem
import jp.co.vk.ui.video.live.national.item.MultiAngleChannel
import jp.co.vk.ui.video.live.national.item.NationalLiveDetailItem
import jp.co.vk.ui.video_player.VideoPlayerSettings
import jp.co.vk.ui.video_player.VkVideoEvent

interface NationalLiveVideo {
    /**
     * All defaults describe a screen with no data that is neither loading nor in error.
     */
    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false
    )

    /**
     * Only `liveDetail` and `currentChannel` are required; every other part may be absent or
     * default.
     */
    data class Data(
        val liveDetail: NationalLiveDetailItem,
        val playingInningVideo: LiveInningVideoItem? = null,
        val liveVideoBookmark: LiveVideoBookmarkItem? = null,
        val gameScore: LiveGameScoreItem? = null,
        val followSchool: FollowSchoolItem? = null,
        val isYellCommentEnabled: Boolean = false,
        val videoPlayerSettings: VideoPlayerSettings? = null,
        val videoAdPlayingState: VideoAdPlayingState = VideoAdPlayingState.Stop,
        val currentChannel: MultiAngleChannel,
        val isVideoPlaying: Boolean = false,
        val statsEnv: NationalStatsEnvironment? = null
    ) {
        /**
         * True only when ad state is `Complete`; `Stop` or any other state keeps the multi-angle
         * player disabled.
         */
        val isMultiAnglePlayerFunctionEnabled = videoAdPlayingState == VideoAdPlayingState.Complete
        val isAdCompleted = videoAdPlayingState == VideoAdPlayingState.Complete
        /**
         * A null `videoPlayerSettings` yields false rather than null.
         */
        val isLiveVideo = videoPlayerSettings?.isLive == true
    }

    sealed interface Event {
        data class SetGameId(val gameId: VkGameId) : Event
        data class TapFollowSchool(val id: VkSchoolId) : Event
        object OpenFollowSchool : Event
        object CloseFollowSchool : Event

        data class CloseInningVideo(val isFullscreen: Boolean) : Event

        data class SelectInningVideo(val videoId: VkVideoId) : Event

        object ToggleBookmark : Event
        object Reload : Event

        data class SetScreenShow(val isShowing: Boolean) : Event

        data class SetVideoAdPlaying(val isPlaying: Boolean) : Event

        object TapOpenComment : Event
        object TapShare : Event

        data class ShareCompleted(val snsPlatform: String) : Event

        data class TapFullscreenButton(val nextIsFullscreen: Boolean) : Event

        /**
         * `showAd` defaults to true unless the sender opts out.
         */
        data class SelectChannel(
            val channel: MultiAngleChannel,
            val isFullscreen: Boolean,
            val showAd: Boolean = true
        ) : Event

        /**
         * A plain class, so two taps with equal values are still unequal events.
         */
        class TapMultiAnglePlayButton(
            val channel: MultiAngleChannel,
            val nextIsPlay: Boolean
        ) : Event

        data class NotifyVideoEvent(
            val videoId: String?,
            val event: VkVideoEvent
        ) : Event
    }

    sealed interface Effect {
        data class ToArchive(
            val info: ArchiveVideoInfo
        ) : Effect

        data class ToExtraLive(
            val liveId: VkExtraLiveId
        ) : Effect
    }

    /**
     * Sole entry point for every user action and player notification.
     */
    fun event(e: Event)
}
