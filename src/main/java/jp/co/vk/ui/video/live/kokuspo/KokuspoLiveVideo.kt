/*
 * Describes a live video screen as a contract: a State wrapping optional Data with loading and
 * error flags, Events that callers pass in through event(), and Effects that describe closing or
 * navigating to a VOD, live or archive video.
 */
package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.ui.video.live.item.FollowSchoolItem
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import jp.co.vk.ui.video.live.kokuspo.item.KokuspoLiveDetailItem
import jp.co.vk.ui.video_player.VideoPlayerSettings

interface KokuspoLiveVideo {

    /**
     * With the defaults, data is null and both flags are false; the flags are separate Booleans,
     * so nothing here prevents both being true.
     */
    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false,
    )

    /**
     * Every section defaults to null except videoAdPlayingState, which starts as Stop.
     */
    data class Data(
        val detail: KokuspoLiveDetailItem? = null,
        val videoPlayerSettings: VideoPlayerSettings? = null,
        val gameScore: LiveGameScoreItem? = null,
        val videoAdPlayingState: VideoAdPlayingState = VideoAdPlayingState.Stop,
        val followSchools: FollowSchoolItem? = null,
        val bookmarkItem: LiveVideoBookmarkItem? = null,
    )

    /**
     * The data classes and objects compare by value, while plain classes such as SetGameId compare
     * by identity.
     */
    sealed interface Event {
        class SetGameId(val id: VkGameId) : Event
        class SetVideoAdPlaying(val isPlaying: Boolean) : Event
        class TapFullscreenButton(val isFullscreen: Boolean) : Event
        data class ToVod(val videoId: VkVideoId) : Event
        data class ToLive(val info: LiveVideoInfo) : Event
        data class ToArchive(val info: ArchiveVideoInfo) : Event
        data object Reload : Event
        /**
         * These ids are nullable Strings, unlike the typed ids in other events.
         */
        class StartPlayVideo(val videoId: String?) : Event
        class CompletePlayVideo(val videoId: String?) : Event
        data object TapShare : Event
        data class ShareCompleted(val snsPlatform: String) : Event
        data class TapFollowSchool(val id: VkSchoolId) : Event
        data object OpenFollowSchool : Event
        data object CloseFollowSchool : Event
        data object ToggleBookmark : Event
        class SetScreenShow(val isShowing: Boolean) : Event
    }

    /**
     * Effect.ToVod carries a String id, whereas Event.ToVod carries a VkVideoId.
     */
    sealed interface Effect {
        data object Close : Effect
        data class ToVod(val videoId: String) : Effect
        data class ToLive(val info: LiveVideoInfo) : Effect
        data class ToArchive(val info: ArchiveVideoInfo) : Effect
    }

    /**
     * The call returns Unit, so the caller gets no result from it directly.
     */
    fun event(event: Event)
}
