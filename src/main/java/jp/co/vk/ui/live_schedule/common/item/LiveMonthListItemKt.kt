/*
 * Moves the selection one month either way, and builds the list from a calendar, selecting the
 * month that contains today and flagging today's day.
 */
package jp.co.vk.ui.live_schedule.common.item

import jp.co.vk.model.VkMonthId
import jp.co.vk.model.calendar.VkCalendar

fun LiveMonthListItem.selectNext(): LiveMonthListItem {
    // At either end the same instance is returned unchanged.
    if (!hasNext) return this
    // hasNext ensures nextItem is non-null here.
    return copy(items = items.map { it.copy(isSelected = it.id == nextItem!!.id) })
}

fun LiveMonthListItem.selectPrev(): LiveMonthListItem {
    if (!hasPrev) return this
    return copy(items = items.map { it.copy(isSelected = it.id == prevItem!!.id) })
}

fun VkCalendar.map(): LiveMonthListItem {
    val selected = todayId.toMonthId()
    return LiveMonthListItem(
        todayId,
        monthList.map { month ->
            LiveMonthListItem.Month(
                month.id,
                toDisplayName(month.id),
                month.dayList.map {
                    LiveMonthListItem.Day(it.id, it.id == todayId, it.dayType)
                },
                month.id == selected
            )
        }
    )
}

/**
 * A month string such as "03" becomes "3", then joined with the year.
 */
private fun toDisplayName(monthId: VkMonthId): String {
    // Drop the leading zero of the month number
    val month = monthId.month
        .let { if (it[0] == '0') it[1].toString() else it }

    return "${monthId.year}年${month}月"
}
