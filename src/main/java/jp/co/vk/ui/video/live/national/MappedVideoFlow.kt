/*
 * Presents a nullable VkVideo upstream as a non-null VkVideo flow by wrapping the downstream
 * collector in a MappedVideoCollector on each collection.
 */
package jp.co.vk.ui.video.live.national

internal class MappedVideoFlow (
    private val upstream: kotlinx.coroutines.flow.Flow<jp.co.vk.model.video.VkVideo?>
): kotlinx.coroutines.flow.Flow<jp.co.vk.model.video.VkVideo> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<jp.co.vk.model.video.VkVideo>) {
        upstream.collect(jp.co.vk.ui.video.live.national.MappedVideoCollector(collector))
    }
}
