/*
 * Filters empty strings out of a source flow by collecting it through NonEmptyStringCollector.
 */
package jp.co.vk.ui.video.live.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyStringFlow(
    private val flow: Flow<String>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(NonEmptyStringCollector(collector))
    }
}
