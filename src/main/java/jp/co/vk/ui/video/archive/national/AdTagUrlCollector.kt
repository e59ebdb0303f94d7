/*
 * Adapts a collector of plain url strings so it can receive nullable ad tag objects, forwarding
 * only their adTagUrl.
 */
package jp.co.vk.ui.video.archive.national

import jp.co.vk.model.VkAdTagUrl
import kotlinx.coroutines.flow.FlowCollector

internal class AdTagUrlCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<VkAdTagUrl?> {
    // Null urls are skipped
    override suspend fun emit(value: VkAdTagUrl?) = value?.adTagUrl
        ?.let { collector.emit(it) } ?: Unit
}
