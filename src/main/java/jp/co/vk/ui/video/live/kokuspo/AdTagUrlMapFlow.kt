/*
 * Adapts a status flow into a flow of video ad tag URLs, emitting one URL per upstream status
 * through AdTagUrlMapCollector.
 */
package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.model.VkAdTagUrl
import jp.co.vk.model.status.VkStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AdTagUrlMapFlow(private val upstream: Flow<VkStatus>) : Flow<VkAdTagUrl> {
  override suspend fun collect(collector: FlowCollector<VkAdTagUrl>) {
    upstream.collect(AdTagUrlMapCollector(collector))
  }
}
