/*
 * Turns an upstream flow of optional ad tag values into a flow of URL strings, so null entries
 * produce no emission at all.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.model.VkAdTagUrl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AdTagUrlFlow(private val upstream: Flow<VkAdTagUrl?>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(AdTagUrlCollector(collector))
    }

}
