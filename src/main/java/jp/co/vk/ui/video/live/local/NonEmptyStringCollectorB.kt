/*
 * Drops empty strings and forwards every other value unchanged to the wrapped collector, in
 * arrival order.
 */
package jp.co.vk.ui.video.live.local

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyStringCollectorB(
    private val collector: FlowCollector<String>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isNotEmpty()) {
            collector.emit(value)
        }
    }
}
