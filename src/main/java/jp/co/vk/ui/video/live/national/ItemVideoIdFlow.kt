/*
 * Turns an upstream flow of detail items into a flow of their video id strings through
 * ItemVideoIdCollector.
 */
package jp.co.vk.ui.video.live.national

internal class ItemVideoIdFlow (
    private val upstream: kotlinx.coroutines.flow.Flow<Any?>
): kotlinx.coroutines.flow.Flow<String> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<String>) {
        upstream.collect(jp.co.vk.ui.video.live.national.ItemVideoIdCollector(collector))
    }
}
