/*
 * Filters empty strings out of a source flow in the same way, but collects it through
 * NonEmptyStringCollectorB.
 */
package jp.co.vk.ui.video.live.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyStringFlowB(
    private val flow: Flow<String>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(NonEmptyStringCollectorB(collector))
    }
}
