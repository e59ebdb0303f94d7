/*
 * Pairs a month's display label with its day entries, decoded from JSON as a list of day
 * schedules.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GameMonthSchedule(
    @SerialName("display_date")
    val displayDate: String,
    val days: List<GameDayOfMonthSchedule>,
)
