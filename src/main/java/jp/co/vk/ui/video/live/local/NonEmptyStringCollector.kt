/*
 * Passes each string to the wrapped collector unless it is empty, so empty values are dropped
 * silently.
 */
package jp.co.vk.ui.video.live.local

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyStringCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isNotEmpty()) {
            collector.emit(value)
        }
    }
}
