/*
 * Models a JSON response holding one team's pitcher lines for kotlinx.serialization, mapping wire
 * keys such as "pitching_num" onto Kotlin property names.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VkNationalStatsPitcherInfoResponse(
    @SerialName("id")
    val teamId: Int,
    @SerialName("name")
    val teamName: String,
    @SerialName("pitcher")
    val pitchers: List<Pitcher>,
) {
    /**
     * No field has a default, so any missing key fails decoding. Inning stays a String and is not
     * parsed into a number here.
     */
    @Serializable
    data class Pitcher(
        @SerialName("arm")
        val arm: Int,
        @SerialName("name")
        val name: String,
        @SerialName("inning")
        val inning: String,
        @SerialName("pitching_num")
        val pitchingCount: Int,
        @SerialName("hit")
        val hit: Int,
        @SerialName("strikeout")
        val strikeout: Int,
        @SerialName("fore_dead_ball")
        val foreDeadBall: Int,
    )
}
