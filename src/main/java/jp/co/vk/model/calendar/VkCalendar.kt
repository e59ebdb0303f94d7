/*
 * Holds a calendar of months, each with its days, every day flagged as today or not and given one
 * of four types.
 */
package jp.co.vk.model.calendar

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkMonthId

data class VkCalendar(
        val todayId: VkDayId,
        val monthList: MonthList) {

    data class Month(
            val id: VkMonthId,
            val dayList: DayList)

    data class Day(
            val id: VkDayId,
            val dayOfWeek: String,
            val isToday: Boolean,
            val dayType: Type) {

        enum class Type {
            Postponed,
            RestDay,
            NoBroadcast,
            Normal;
        }
    }

    /**
     * Delegates all List members to the wrapped list while staying a distinct type.
     */
    data class MonthList(val list: List<Month>) : List<Month> by list

    data class DayList(val list: List<Day>) : List<Day> by list
}
