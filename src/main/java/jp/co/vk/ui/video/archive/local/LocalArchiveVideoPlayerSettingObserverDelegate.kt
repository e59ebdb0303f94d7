/*
 * Merges three nullable input flows into one stream of player settings, recomputed whenever any
 * input emits a new value.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.video_player.VideoPlayerSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class LocalArchiveVideoPlayerSettingObserverDelegate(
    videoId: Flow<String?>,
    adTagUrl: Flow<String?>,
    prioritizedVideoId: Flow<VkVideoId?>,
) {
    /**
     * combine emits nothing until all three flows have emitted at least once.
     */
    val videoPlayerSettings: Flow<VideoPlayerSettings?> = combine(
        videoId,
        adTagUrl,
        prioritizedVideoId,
    ) { videoId, adTagUrl, prioritizedVideoId ->
        // The prioritized id wins over the plain video id when present
        val selectedId = prioritizedVideoId?.value ?: videoId
        // Yields null settings when both ids are null; a null ad tag becomes an empty string.
        selectedId?.let {
            VideoPlayerSettings(
                it,
                false,
                adTagUrl.orEmpty(),
            )
        }
    }
}
