/*
 * Passes each ad tag URL to the wrapped string collector, silently skipping null values and values
 * whose URL is null.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.model.VkAdTagUrl

import kotlinx.coroutines.flow.FlowCollector

internal class AdTagUrlCollector(private val collector: FlowCollector<String>) : FlowCollector<VkAdTagUrl?> {

    override suspend fun emit(value: VkAdTagUrl?) {
        value?.adTagUrl?.let {
            collector.emit(it)
        }
    }

}
