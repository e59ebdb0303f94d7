package jp.co.vk.ui.home

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.video.VkLiveState
import jp.co.vk.ui.home.item.HomeNationalTournamentLiveNotificationItem
import jp.co.vk.ui.home.item.mapHomeNationalTournamentLiveNotificationItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The observable factory is called once, at construction, so every liveNotification reader gets
 * the same Flow built from it. Each emitted schedule is mapped again, so the item always reflects
 * the latest schedule.
 */
class HomeNationalTodayScheduleObserverDelegate(
    observable: () -> Flow<LiveDaySchedule?>,
) {
    /* ========================================
        Property
    ======================================== */
    // Emits a notification item for the first on-air video of the day, or null when nothing is live.
    val liveNotification: Flow<HomeNationalTournamentLiveNotificationItem?> = observable()
        .map { schedule ->
            schedule?.liveList
                ?.firstOrNull { it.states?.liveState == VkLiveState.OnAir }
                ?.mapHomeNationalTournamentLiveNotificationItem(
                    schedule.id
                )
        }
}
