/*
 * Defines the contract for an extra-live video screen: the UI sends Event values through event(),
 * and State describes the screen with loaded Data, a loading flag and an optional Error. Events
 * cover loading, ad and visibility changes, the next-related-video flow, sharing and navigation to
 * other video types.
 */
package jp.co.vk.ui.video.extra_live

import jp.co.vk.model.VkExtraLiveId
import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.common.item.NextRelatedVideoItem
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.extra_live.item.ExtraLiveDetailItem
import jp.co.vk.ui.video.live.LiveVideoInfo
import jp.co.vk.ui.video_player.VideoPlayerSettings

interface ExtraLiveVideo {

    fun event(event: Event)

    /**
     * With every default, State has no data, is not loading and has no error.
     */
    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val error: Error? = null,
    )

    /**
     * Only extraLiveDetail and videoAdPlayingState are non-null; player settings, the next related
     * video and the multi-stream environment may be absent.
     */
    data class Data(
        val videoPlayerSettings: VideoPlayerSettings?,
        val extraLiveDetail: ExtraLiveDetailItem,
        val nextRelatedVideo: NextRelatedVideoItem?,
        val videoAdPlayingState: VideoAdPlayingState,
        val multiStreamViewEnvironment: MultiStreamViewEnvironment?,
    )

    data class Error(val isFatal: Boolean)

    /**
     * Event: UIからのイベント
     * UIからはこのEventのみ送ることができる
     */
    sealed interface Event {
        data class SetExtraLiveInfo(
            val extraLiveId: VkExtraLiveId,
            val title: String = "",
        ) : Event

        data object Reload : Event
        data class SetVideoAdPlaying(val isPlaying: Boolean) : Event
        data class SetScreenVisibility(val isVisible: Boolean) : Event

        /** NextRelatedVideo */
        data class CompletePlayVideo(val videoId: String?) : Event

        data object ToNextRelatedVideo : Event
        data object CloseNextRelatedVideo : Event

        /** Share */
        data object Share : Event

        data class ShareCompleted(val snsPlatform: String) : Event

        /** Navigation */
        data class StartPlayVideo(val videoId: String?) : Event

        // ToVod carries only a VkVideoId, while ToLive and ToArchive carry full info objects.
        data class ToVod(val videoId: VkVideoId) : Event
        data class ToLive(val info: LiveVideoInfo) : Event
        data class ToArchive(val info: ArchiveVideoInfo) : Event
    }
}
