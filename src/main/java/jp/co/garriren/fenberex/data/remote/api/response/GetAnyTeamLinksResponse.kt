/*
 * Maps a JSON response through kotlinx.serialization: a launch flag, a popup object and today's
 * schedule, whose links list holds image-and-url pairs.
 */
package jp.co.garriren.fenberex.data.remote.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is non-null without a default, so a body missing any key fails to decode.
 */
@Serializable
data class GetAnyTeamLinksResponse(
    @SerialName("launch")
    val isEnabled: Boolean,
    @SerialName("launch_popup")
    val popup: Popup,
    @SerialName("today_schedule")
    val scheduleOfToday: ScheduleOfToday,
) {
    /**
     * lastUpdate stays a raw string and is not parsed here.
     */
    @Serializable
    data class Popup(
        @SerialName("last_update")
        val lastUpdate: String,
        @SerialName("image")
        val imageUrl: String,
        val title: String,
        @SerialName("button_title")
        val buttonTitle: String,
        @SerialName("url")
        val linkUrl: String,
    )

    /**
     * Unannotated title and links read keys of the same names.
     */
    @Serializable
    data class ScheduleOfToday(
        val title: String,
        val links: List<ImageLink>,
    ) {
    }

    /**
     * Uses the same image and url keys as Popup.
     */
    @Serializable
    data class ImageLink(
        @SerialName("image")
        val imageUrl: String,
        @SerialName("url")
        val linkUrl: String,
    )
}
