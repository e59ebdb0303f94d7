/*
 * Forwards the unboxed video id of each NationalLiveDetailItem, skipping null items and items
 * without a video id.
 */
package jp.co.vk.ui.video.live.national

internal class ItemVideoIdCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<String>
): kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val item = (value as jp.co.vk.ui.video.live.national.item.NationalLiveDetailItem?)
        val videoId = item?.videoId?.unbox_impl()
        if (videoId != null) {
            collector.emit(videoId)
        }
    }
}
