/*
 * Groups one day's games under that day's date and weekday labels.
 */
package jp.co.vk.ui.common_compose.item

data class GameScheduleDayItem(
    val day: String,
    val dayOfWeek: String,
    val gameList: List<GameDetailItem>
)
