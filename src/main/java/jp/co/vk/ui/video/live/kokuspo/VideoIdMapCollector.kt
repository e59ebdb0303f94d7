/*
 * Forwards the video id of each detail item, emitting nothing for null items or items without an
 * id.
 */
package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.video.live.kokuspo.item.KokuspoLiveDetailItem

import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionName")
internal fun VideoIdMapCollector(
  collector: FlowCollector<VkVideoId>,
): FlowCollector<KokuspoLiveDetailItem?> {
  return FlowCollector { detail ->
    detail?.videoId?.let { collector.emit(it) }
  }
}
