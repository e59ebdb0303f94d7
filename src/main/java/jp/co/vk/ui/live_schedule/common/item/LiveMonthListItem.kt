/*
 * Models a month list for the schedule screen, delegating List calls to its months; neighbours are
 * found around the first month flagged selected, and selection changes return copies.
 */
package jp.co.vk.ui.live_schedule.common.item

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkMonthId
import jp.co.vk.model.calendar.VkCalendar

data class LiveMonthListItem(
    val todayDayId: VkDayId,
    val items: List<Month> = emptyList()
) : List<LiveMonthListItem.Month> by items {
    val selectedItem: Month? by lazy { items.find { it.isSelected } }

    val nextItem: Month? by lazy {
        // indexOf gives -1 when nothing is selected, and getOrNull returns null past the last
        // month.
        items.indexOf(selectedItem).takeIf { it != -1 }?.let { items.getOrNull(it + 1) }
    }

    /**
     * Evaluated eagerly in the constructor, which forces both lazies right away.
     */
    val hasNext: Boolean = nextItem != null

    val prevItem: Month? by lazy {
        items.indexOf(selectedItem).takeIf { it != -1 }?.let { items.getOrNull(it - 1) }
    }

    val hasPrev: Boolean = prevItem != null

    data class Month(
        val id: VkMonthId,
        val displayName: String,
        val days: List<Day>,
        val isSelected: Boolean
    ) {
        val todayScheduleDayId: VkDayId?
            get() = days.find { it.isTodaySchedule }?.id
    }

    data class Day(
        val id: VkDayId,
        val isTodaySchedule: Boolean,
        val dayType: VkCalendar.Day.Type
    )

    fun select(monthId: VkMonthId): LiveMonthListItem {
        /**
         * An id matching no month clears every flag.
         */
        return copy(items = items.map { it.copy(isSelected = it.id == monthId) })
    }
}
