/*
 * For each emitted day schedule, emits its first live video that is on air or not yet started. It
 * emits null when the schedule is null, its list is null, or no video matches.
 */
package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.video.VkLiveState
import jp.co.vk.model.video.VkVideo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnAirOrUpcomingVideoFlow(
	private val flow: Flow<LiveDaySchedule?>,
) : Flow<VkVideo?>
{
	override suspend fun collect(collector: FlowCollector<VkVideo?>)
	{
		flow.collect { value ->
			return@collect collector.emit(value?.let {
				it.liveList?.firstOrNull { vkVideo -> (vkVideo.states?.liveState == VkLiveState.OnAir) ||
					vkVideo.states?.liveState == VkLiveState.Before }
			})
		}
	}
}
