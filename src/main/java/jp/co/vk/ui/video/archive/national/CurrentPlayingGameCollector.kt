/*
 * Turns each day schedule update into the multi-angle player overlay for the game now on air,
 * passing the result straight to the wrapped collector.
 */
package jp.co.vk.ui.video.archive.national

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.video.VkLiveState
import jp.co.vk.ui.video.archive.national.item.ArchiveMultiAnglePlayerOverlayItem
import jp.co.vk.ui.video.archive.national.item.mapArchiveMultiAnglePlayerOverlayItem
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentPlayingGameCollector(private val collector: FlowCollector<ArchiveMultiAnglePlayerOverlayItem?>) :
    FlowCollector<LiveDaySchedule?> {
    // Emits the overlay item of the first video currently on air, or null if none
    override suspend fun emit(value: LiveDaySchedule?) = collector.emit(
        kotlin.run {
            // A null schedule, null liveList or null states also give null, so every upstream
            // value produces exactly one downstream emit.
            value?.liveList?.find { it.states?.liveState == VkLiveState.OnAir }
                ?.mapArchiveMultiAnglePlayerOverlayItem()
        }
    )
}
