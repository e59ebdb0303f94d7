/*
 * Turns a flow of day schedules into a flow of on-air or not-yet-started videos, one emission per
 * schedule, via OnAirOrUpcomingVideoCollector.
 */
package jp.co.vk.ui.video.live.jingu

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.video.VkVideo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnAirOrUpcomingVideoFlow(
    private val transform: Flow<LiveDaySchedule?>,
) : Flow<VkVideo?> {
    override suspend fun collect(collector: FlowCollector<VkVideo?>) {
        transform.collect(OnAirOrUpcomingVideoCollector(collector))
    }
}
