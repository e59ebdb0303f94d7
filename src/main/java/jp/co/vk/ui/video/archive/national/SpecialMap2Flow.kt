/*
 * Exposes a flow of arbitrary values as a flow of VkVideoId; each collect runs one upstream
 * collection through SpecialMap2Collector, which receives the downstream collector.
 */
package jp.co.vk.ui.video.archive.national

import jp.co.vk.model.VkVideoId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMap2Flow(private val upstream: Flow<@JvmSuppressWildcards Any>) :
    Flow<VkVideoId> {
    override suspend fun collect(collector: FlowCollector<VkVideoId>) {
        upstream.collect(
            SpecialMap2Collector(
                collector
            )
        )
    }
}
