/*
 * Exposes a flow of nullable ad tag objects as a flow of url strings: each collect starts one
 * upstream collection, routed through AdTagUrlCollector.
 */
package jp.co.vk.ui.video.archive.national

import jp.co.vk.model.VkAdTagUrl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AdTagUrlFlow(private val upstream: Flow<@JvmSuppressWildcards VkAdTagUrl?>) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            AdTagUrlCollector(
                collector
            )
        )
    }
}
