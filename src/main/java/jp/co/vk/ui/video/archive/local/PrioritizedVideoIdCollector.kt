/*
 * Forwards the prioritized video id of each archive video info to the wrapped collector, emitting
 * null whenever the info itself is null.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.video.archive.ArchiveVideoInfo

import kotlinx.coroutines.flow.FlowCollector

internal class PrioritizedVideoIdCollector(private val collector: FlowCollector<VkVideoId?>) : FlowCollector<ArchiveVideoInfo?> {

    override suspend fun emit(value: ArchiveVideoInfo?) {
        collector.emit(value?.prioritizedVideoId)
    }

}
