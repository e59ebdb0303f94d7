/*
 * Adapts a video-id collector to accept ArchiveVideoInfo values, forwarding each info's
 * prioritizedVideoId, or null when the info itself is null.
 */
package jp.co.vk.ui.video.archive.national

import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.video.archive.ArchiveVideoInfo

import kotlinx.coroutines.flow.FlowCollector

private class PrioritizedVideoIdCollector(
    private val collector: FlowCollector<VkVideoId?>,
) : FlowCollector<ArchiveVideoInfo?> {
    override suspend fun emit(value: ArchiveVideoInfo?) {
        collector.emit(value?.prioritizedVideoId)
    }
}
