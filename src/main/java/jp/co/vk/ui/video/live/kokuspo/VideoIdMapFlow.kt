/*
 * Adapts a nullable detail-item flow into a video-id flow; collecting it drives upstream through
 * VideoIdMapCollector, so null items produce no emission.
 */
package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.video.live.kokuspo.item.KokuspoLiveDetailItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VideoIdMapFlow(private val upstream: Flow<KokuspoLiveDetailItem?>) :
  Flow<VkVideoId> {
  override suspend fun collect(collector: FlowCollector<VkVideoId>) {
    upstream.collect(VideoIdMapCollector(collector))
  }
}
