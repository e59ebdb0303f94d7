package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.model.VkAdTagUrl
import jp.co.vk.model.status.VkStatus

import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionName")
internal fun AdTagUrlMapCollector(
  collector: FlowCollector<VkAdTagUrl>,
): FlowCollector<VkStatus> {
  // Each status emits its video ad tag URL.
  return FlowCollector { status ->
    collector.emit(status.videoAdTagUrl)
  }
}
