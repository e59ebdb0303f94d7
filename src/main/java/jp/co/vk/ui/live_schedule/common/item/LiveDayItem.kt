/*
 * Immutable data for one day: its id, preformatted day-of-month and weekday text, today and
 * selection flags, and its calendar type.
 */
package jp.co.vk.ui.live_schedule.common.item

import jp.co.vk.model.VkDayId
import jp.co.vk.model.calendar.VkCalendar

data class LiveDayItem(
    val id: VkDayId,
    val displayDayOfMonth: String,
    val displayDayOfWeek: String,
    val isTodaySchedule: Boolean,
    val isSelected: Boolean = false,
    val dayType: VkCalendar.Day.Type,
)
