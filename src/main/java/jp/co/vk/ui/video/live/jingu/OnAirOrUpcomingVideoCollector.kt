/*
 * From each day schedule, emits the first live video in list order whose state is on air or before
 * start. A null schedule, a null list or no match emits null.
 */
package jp.co.vk.ui.video.live.jingu

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.video.VkLiveState
import jp.co.vk.model.video.VkVideo

import kotlinx.coroutines.flow.FlowCollector

class OnAirOrUpcomingVideoCollector<T>(private val collector: FlowCollector<VkVideo?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        return collector.emit(value = (value as LiveDaySchedule?)?.liveList?.find { it.states?.liveState == VkLiveState.OnAir || it.states?.liveState == VkLiveState.Before })
    }
}
