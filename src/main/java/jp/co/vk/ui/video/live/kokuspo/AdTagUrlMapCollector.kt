package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.model.VkAdTagUrl
import jp.co.vk.model.status.VkStatus

import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionName")
internal fun AdTagUrlMapCollector(
  collector: FlowCollector<VkAdTagUrl>,
): FlowCollector<VkStatus> {
  // Only statuses carrying an ad tag URL emit; a null URL produces no value.
  return FlowCollector { it ->
    (it.videoAdTagUrl?.let(::VkAdTagUrl))?.let { collector.emit(it) }
  }
}
