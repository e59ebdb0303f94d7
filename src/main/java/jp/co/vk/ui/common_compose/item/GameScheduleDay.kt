/*
 * Pairs a day-of-month label with a weekday label, both plain text.
 */
package jp.co.vk.ui.common_compose.item

data class GameScheduleDay(
    val date: String,
    val dayOfWeek: String
)
