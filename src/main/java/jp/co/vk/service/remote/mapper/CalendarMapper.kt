/*
 * Builds a VkCalendar from a schedule calendar response by making one Day per response date,
 * grouping the days in a map keyed by month id, and then emitting the months sorted by id value.
 * The temporary Month holder collects each month's days while grouping, and days inside a month
 * keep the order the response listed them in.
 */
package jp.co.vk.service.remote.mapper

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkMonthId
import jp.co.vk.model.calendar.VkCalendar
import jp.co.vk.service.remote.api.message.VkScheduleCalendarResponse

fun VkScheduleCalendarResponse.mapCalendar(): VkCalendar {
    val monthMap: MutableMap<VkMonthId, Month> = mutableMapOf()
    val now = VkDayId(displayDate)
    dates.forEach {
        val dayId = VkDayId(it.date)
        // isToday is true only for the day whose id equals displayDate.
        val day = VkCalendar.Day(
            id = dayId,
            dayOfWeek = it.dayOfWeek,
            isToday = dayId == now,
            dayType = it.status.mapDayType()
        )

        // A month entry is created on the first day seen for it and appended to after that, so a
        // month with no dates in the response never appears.
        val monthId = day.id.toMonthId()
        if (monthMap.containsKey(monthId)) {
            monthMap[monthId]?.days?.add(day)
        } else {
            monthMap[monthId] = Month(mutableListOf(day))
        }
    }

    return VkCalendar(
        now,
        VkCalendar.MonthList(
            monthMap.toList().sortedBy { (monthId, _) -> monthId.value }.map { (monthId, month) ->
                VkCalendar.Month(
                    id = monthId,
                    dayList = VkCalendar.DayList(month.days.toList())
                )
            }
        )
    )
}

/**
 * Any status other than "0", "1" or "2", null included, falls back to Normal.
 */
private fun String?.mapDayType() =
    when (this) {
        "0" -> VkCalendar.Day.Type.Postponed
        "1" -> VkCalendar.Day.Type.RestDay
        "2" -> VkCalendar.Day.Type.NoBroadcast
        else -> VkCalendar.Day.Type.Normal
    }
