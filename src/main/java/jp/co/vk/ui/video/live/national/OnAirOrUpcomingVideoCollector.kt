/*
 * Maps each day schedule to one live video that is on air or not yet started, and forwards it
 * downstream.
 */
package jp.co.vk.ui.video.live.national

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.video.VkLiveState
import jp.co.vk.model.video.VkVideo
import kotlinx.coroutines.flow.FlowCollector

private class OnAirOrUpcomingVideoCollector(
    private val downstream: FlowCollector<VkVideo?>
) : FlowCollector<LiveDaySchedule?> {
    override suspend fun emit(value: LiveDaySchedule?) {
        // The first match in list order wins, so an earlier Before entry beats a later OnAir one.
        // A null schedule, a null list or no match emits null.
        val displayableLiveVideo = value?.liveList?.find {
            it.states?.liveState == VkLiveState.OnAir || it.states?.liveState == VkLiveState.Before
        }
        downstream.emit(displayableLiveVideo)
    }
}
