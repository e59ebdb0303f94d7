/*
 * Builds the screen state, choosing which calendar flag applies from the screen.
 */
package jp.co.vk.ui.live_schedule

import jp.co.vk.model.status.VkStatus
import jp.co.vk.ui.VkScreen

fun liveScheduleState(
  status: VkStatus,
  isNotificationsFlickVisible: Boolean,
  data: LiveSchedule.Data,
  vkScreen: VkScreen?,
) = LiveSchedule.State(
  data,
  isNotificationsFlickVisible,
  when (vkScreen) {
    // A null screen is treated like Home.
    VkScreen.Home, null -> status.isHomeCalendarEnabled
    else -> status.isLiveCalendarEnabled
  },
)
