/*
 * Holds one month's day entries as a read-only list and tracks which day is selected. Selection
 * changes build new copies rather than changing entries in place.
 */
package jp.co.vk.ui.live_schedule.common.item

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkMonthId
import jp.co.vk.model.calendar.VkCalendar

/**
 * 日付一覧用データ
 */
data class LiveDayListItem(
    val monthId: VkMonthId,
    private val items: List<LiveDayItem> = emptyList()
) : List<LiveDayItem> by items {

    fun select(dayId: VkDayId): LiveDayListItem {
        // Each entry is copied with isSelected recomputed, so the previous selection is cleared.
        // An unknown id leaves nothing selected.
        return copy(
            items = items.map { it.copy(isSelected = it.id == dayId) }
        )
    }

    /**
     * 選択されている日付を取得
     */
    fun getSelectedItem(): LiveDayItem? {
        return items.find { it.isSelected }
    }

    /**
     * 選択されている日付のindexを取得
     */
    fun getSelectedItemIndex(): Int {
        // Returns -1 when no day is selected.
        return items.indexOfFirst { it.isSelected }
    }

    fun set(list: VkCalendar.Month): LiveDayListItem {
        val mappedItems = list.mapLiveDayListItem()

        // A month with no days keeps the current month id and entries instead of clearing them.
        if (mappedItems.isEmpty()) {
            return this
        }

        return LiveDayListItem(list.id, mappedItems)
    }
}
