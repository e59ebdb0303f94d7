/*
 * Unwraps each emitted VkAdTagUrl and forwards its string downstream, skipping null values and
 * null unboxed strings.
 */
package jp.co.vk.ui.video.live.national

internal class AdTagUrlCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<String>
): kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as jp.co.vk.model.VkAdTagUrl?)?.unbox_impl()?.let { collector.emit(it) }
    }
}
