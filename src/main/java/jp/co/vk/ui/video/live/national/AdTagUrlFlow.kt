/*
 * Adapts a flow of nullable VkAdTagUrl values into a String flow by collecting upstream through a
 * fresh AdTagUrlCollector.
 */
package jp.co.vk.ui.video.live.national

internal class AdTagUrlFlow (
    private val upstream: kotlinx.coroutines.flow.Flow<jp.co.vk.model.VkAdTagUrl?>
): kotlinx.coroutines.flow.Flow<String> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<String>) {
        upstream.collect(jp.co.vk.ui.video.live.national.AdTagUrlCollector(collector))
    }
}
