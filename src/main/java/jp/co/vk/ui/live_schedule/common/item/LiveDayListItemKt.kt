/*
 * Turns a calendar month into day-list data, keeping the days in order and labelling each with its
 * two-digit day of the month.
 */
@file:JvmName("LiveDayListItemKt")

package jp.co.vk.ui.live_schedule.common.item

import jp.co.vk.model.VkDayId
import jp.co.vk.model.calendar.VkCalendar
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * The result carries the month's id, so set can rely on it.
 */
fun VkCalendar.Month.mapLiveDayListItem(): LiveDayListItem {
    return LiveDayListItem(
        monthId = this.id,
        dayList.map {
            LiveDayItem(
                id = it.id,
                displayDayOfMonth = it.id.toDisplayDay(),
                displayDayOfWeek = it.dayOfWeek,
                isTodaySchedule = it.isToday,
                dayType = it.dayType,
            )
        },
    )
}

private fun VkDayId.toDisplayDay(): String {
    // The id value must be eight digits in yyyyMMdd form, or parse throws. Only the zero-padded
    // day is kept, so day 5 shows as 05.
    return LocalDate.parse(this.value, DateTimeFormatter.ofPattern("yyyyMMdd"))
        .format(DateTimeFormatter.ofPattern("dd"))
}
