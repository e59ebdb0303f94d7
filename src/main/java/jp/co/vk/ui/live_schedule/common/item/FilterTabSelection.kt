/*
 * Holds the shown tabs and the current choice, and derives the selected index once.
 */
package jp.co.vk.ui.live_schedule.common.item

data class FilterTabSelection(
    val tabs: List<FilterTab>,
    val selected: FilterTab,
    val isFilterFunctionEnabled: Boolean = true,
) {
    val selectedTabIndex: Int by lazy {
        // An ordinal past the end falls back to 0: tabs=[All], selected=Follow (ordinal 1) gives
        // 0.
        if (selected.ordinal < tabs.size) selected.ordinal else 0
    }
}
