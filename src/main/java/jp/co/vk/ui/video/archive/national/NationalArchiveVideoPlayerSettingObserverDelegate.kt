/*
 * Merges four flows into the player settings for an archive video. It emits again whenever any
 * source emits, but only after all four sources have emitted at least once. The id to play is
 * picked by precedence, and every result is marked as not live.
 */
package jp.co.vk.ui.video.archive.national

import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.video.archive.national.item.ArchiveInningVideoItem
import jp.co.vk.ui.video_player.VideoPlayerSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal class NationalArchiveVideoPlayerSettingObserverDelegate(
    videoId: Flow<String?>,
    adTagUrl: Flow<String>,
    inningVideo: Flow<ArchiveInningVideoItem>,
    prioritizedVideoId: Flow<VkVideoId?>,
) {
    val videoPlayerSettings: Flow<VideoPlayerSettings?> = combine(
        videoId,
        adTagUrl,
        inningVideo,
        prioritizedVideoId,
    ) { videoId, adTagUrl, inningVideo, prioritizedVideoId ->
        // The inning video wins over the prioritized id, which wins over the archive's own id
        val resolvedVideoId: String? = inningVideo.videoId?.value ?: prioritizedVideoId?.value ?: videoId
        if (resolvedVideoId != null) {
            VideoPlayerSettings(
                videoId = resolvedVideoId,
                isLive = false,
                adTagUrl = adTagUrl,
            )
        } else {
            // When all three ids are null, the flow emits null rather than settings without an id.
            null
        }
    }
}
