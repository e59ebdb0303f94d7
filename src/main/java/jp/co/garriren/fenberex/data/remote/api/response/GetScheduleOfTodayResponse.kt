/*
 * Models the JSON payload for today's schedule with kotlinx.serialization. It holds a date, a
 * background image URL and three lists of pickups, schedules and notifications, mapping snake_case
 * keys onto Kotlin names. Every field of the nested item classes defaults to zero or an empty
 * string, so items that lack keys still decode.
 */
package jp.co.garriren.fenberex.data.remote.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The top-level fields have no defaults, so all five keys must be present in the JSON or decoding
 * fails.
 */
@Serializable
data class GetScheduleOfTodayResponse(
    val date: String,
    @SerialName("today_live_items_background") val backgroundImageUrl: String,
    @SerialName("today_live_items") val pickupList: List<Pickup>,
    @SerialName("today_schedules") val scheduleList: List<Schedule>,
    @SerialName("push_items") val notificationList: List<Notification>
) {
    @Serializable
    data class Pickup(
        val id: Int = 0,
        @SerialName("start_time") val startTime: String = "",
        @SerialName("schedule_tag") val scheduleTag: String = "",
        @SerialName("competition_name") val competitionName: String = "",
        @SerialName("url") val destinationUrl: String = "",
        val caption: String = "",
        @SerialName("logo") val logoUrl: String = ""
    ) {
        /**
         * These are the string values for scheduleTag. None equals its empty default, so a Pickup
         * without the key reads as None.
         */
        object ScheduleTag {
            const val None = ""
            const val Live = "1"
            const val Preparing = "0"
            const val Available = "5"
        }
    }

    @Serializable
    data class Schedule(
        val id: Int = 0,
        @SerialName("start_time") val startTime: String = "",
        @SerialName("competition_name") val competitionName: String = "",
        val title: String = "",
        val caption: String = "",
        @SerialName("url") val destinationUrl: String = ""
    )

    /**
     * Here destinationUrl comes from the "link" key, while Pickup and Schedule read it from "url".
     */
    @Serializable
    data class Notification(
        val id: Int = 0,
        @SerialName("thumbnail_url") val thumbnailUrl: String = "",
        @SerialName("link") val destinationUrl: String = "",
        val title: String = "",
        val body: String = "",
        val category: String = "",
        @SerialName("sent_date") val sentDate: String = ""
    )
}
