/*
 * Defines the contract for a video screen: State holds either the loaded Data or the loading and
 * error flags, and the single event method receives user actions and player callbacks as Event
 * values. Data groups the player settings, detail, group, bookmark, ad-playing and multi-view
 * items the screen shows.
 */
package jp.co.vk.ui.video.vod

import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.ui.video.vod.item.VodBookmarkItem
import jp.co.vk.ui.video.vod.item.VodVideoDetailItem
import jp.co.vk.ui.video.vod.item.VodVideoGroupItem
import jp.co.vk.ui.video_player.VideoPlayerSettings

interface Vod {

    /**
     * The defaults give the starting value: no data, not loading and no error.
     */
    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false,
    )

    /**
     * Only nextRelatedVideo is optional and defaults to null, so every other field must be
     * supplied when Data is built.
     */
    data class Data(
        val videoPlayerSettings: VideoPlayerSettings,
        val videoDetail: VodVideoDetailItem,
        val videoGroup: VodVideoGroupItem,
        val nextRelatedVideo: NextRelatedVideoItem? = null,
        val observableBookmark: VodObservableBookmark,
        val videoAdPlaying: VideoAdPlayingState,
        val multiViewEnv: MultiStreamViewEnvironment,
        val seriesTitle: String
    )

    sealed interface Event {
        object Reload : Event
        data class ShareCompleted(val snsPlatform: String) : Event
        object TapShare : Event
        data class SetScreenShow(val isShowing: Boolean) : Event
        data class TapVideoItem(val item: VodVideoDetailItem) : Event
        data class ToLive(val info: LiveVideoInfo) : Event
        data class ToArchive(val info: ArchiveVideoInfo) : Event
        data class ToVod(val videoId: VkVideoId) : Event
        /**
         * bookmark is nullable, so this event can be sent when there is no bookmark item for the
         * video.
         */
        data class ToggleBookmarkRegistration(
            val item: VodVideoDetailItem,
            val bookmark: VodBookmarkItem?,
            val isInList: Boolean
        ) : Event
        data class SetVideoAdPlaying(val isPlaying: Boolean) : Event
        /**
         * SelectVideo takes a plain String id, unlike ToVod, which takes a VkVideoId.
         */
        data class SelectVideo(val videoId: String) : Event

        /**
         * The start and complete events take a nullable id, so they can be sent without a known
         * video id.
         */
        data class StartPlayVideo(val videoId: String?) : Event
        data class CompletePlayVideo(val videoId: String?) : Event
        data object PauseVideo : Event
        data object ResumeVideo : Event
        data class SetTitle(val videoTitle: String) : Event

        object CloseNextRelatedVideo : Event
        object ToNextRelatedVideo : Event
        data class TapFullscreenButton(val nextIsFullscreen: Boolean) : Event
    }

    /**
     * Every screen action goes through this one method as an Event value instead of separate
     * methods.
     */
    fun event(e: Event)
}
