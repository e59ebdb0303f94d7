/*
 * Describes one day of a month schedule, decoded by kotlinx.serialization from JSON whose
 * snake_case keys map to properties through SerialName.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Days whose JSON omits the flags decode them as false, and an omitted category decodes as -1.
 */
@Serializable
data class GameDayOfMonthSchedule(
    val date: String,
    @SerialName("display_day")
    val displayDay: String,
    @SerialName("display_day_of_week")
    val displayDateOfWeek: String,
    @SerialName("is_zenkoku_day")
    val isNationalTournamentDay: Boolean = false,
    @SerialName("tournament_category")
    val tournamentCategory: Int = -1,
    @SerialName("is_today")
    val isTodaySchedule: Boolean = false,
)
