/*
 * Models a JSON config payload decoded with kotlinx.serialization: a home section and a live
 * section of boolean switches, plus game id strings read from "none_archive_game". Every property
 * has a default, so absent keys decode to it.
 */
package jp.co.garriren.fenberex.data.remote.api.response.vk

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing home or live object yields an instance built entirely from that class's defaults.
 */
@Serializable
data class GetVkConfigResponse(
    val home: Home = Home(),
    val live: Live = Live(),
    @SerialName("none_archive_game")
    val nonArchiveGameIdList: List<String> = emptyList(),
) {
    /**
     * Only the calendar switch defaults to true here.
     */
    @Serializable
    data class Home(
        @SerialName("is_active_notice")
        val isActiveNotice: Boolean = false,
        @SerialName("is_active_carousel")
        val isActiveCarousel: Boolean = false,
        @SerialName("is_active_banner")
        val isActiveBanner: Boolean = false,
        @SerialName("is_active_middle_banner")
        val isActiveMiddleBanner: Boolean = false,
        @SerialName("is_active_calendar")
        val isActiveCalendar: Boolean = true,
    )

    /**
     * As in Home, only the calendar switch defaults to true.
     */
    @Serializable
    data class Live(
        @SerialName("is_active_yell_comment")
        val isActiveYellComment: Boolean = false,
        @SerialName("is_active_calendar")
        val isActiveCalendar: Boolean = true,
    )
}
