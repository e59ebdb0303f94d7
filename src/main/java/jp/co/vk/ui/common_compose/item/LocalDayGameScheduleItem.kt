/*
 * Pairs a selectable date with its live items, reading the selection flag from dateItem.
 */
package jp.co.vk.ui.common_compose.item

data class LocalDayGameScheduleItem(
    /**
     * LocalDate型の日付情報を持つアイテム
     */
    val dateItem: GameScheduleDateItem,
    /**
     * ゲーム情報のリスト
     */
    val gameInfo: List<LocalLiveItem>
) {
    val isSelected: Boolean
        get() = dateItem.isSelected
}
