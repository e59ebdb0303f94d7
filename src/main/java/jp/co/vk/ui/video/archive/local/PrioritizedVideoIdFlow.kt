/*
 * Exposes an upstream flow of optional archive video info as a flow of prioritized video ids, one
 * emission per upstream value.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.video.archive.ArchiveVideoInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PrioritizedVideoIdFlow(private val upstream: Flow<ArchiveVideoInfo?>) : Flow<VkVideoId?> {

    override suspend fun collect(collector: FlowCollector<VkVideoId?>) {
        // Upstream is collected only when this flow is collected, and again on each new
        // collection.
        upstream.collect(PrioritizedVideoIdCollector(collector))
    }

}
