/*
 * Maps each upstream status to its carousel flag, emitting false when the status is null, so
 * downstream always gets a Boolean.
 */
package jp.co.vk.ui.home

import jp.co.vk.model.status.VkStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CarouselEnabledFlow(
    private val source: Flow<VkStatus?>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect {
            collector.emit(it?.isCarouselEnabled ?: false)
        }
    }
}
