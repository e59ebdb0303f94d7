/*
 * Projects each emitted status onto its season status, so collectors can follow season changes
 * without handling the whole status object.
 */
package jp.co.vk.ui.home

import jp.co.vk.model.status.VkSeasonStatus
import jp.co.vk.model.status.VkStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SeasonStatusFlow(
    private val source: Flow<VkStatus>,
) : Flow<VkSeasonStatus> {

    override suspend fun collect(collector: FlowCollector<VkSeasonStatus>) {
        source.collect {
            collector.emit(it.seasonStatus)
        }
    }
}
