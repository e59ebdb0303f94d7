/*
 * Decodes a JSON list of team entries with kotlinx.serialization, where each team carries its
 * batting order of players.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "member_info" key has no default, so decoding fails if it is absent.
 */
@Serializable
data class VkNationalStatsMemberInfoResponse(
    @SerialName("member_info") val memberInfoList: List<MemberInfo>
) {
    @Serializable
    data class MemberInfo(
        @SerialName("hv") val hv: Int,
        @SerialName("id") val teamId: String,
        @SerialName("name") val name: String,
        @SerialName("name_s") val shortName: String,
        @SerialName("pref_name") val prefectureName: String,
        @SerialName("order") val order: List<Player>
    )

    /**
     * The raw "batter" flag stays private and is read only through isAtBat, which is true only for
     * exactly "1", so values such as "01" or "true" count as not at bat.
     */
    @Serializable
    data class Player(
        @SerialName("id") val id: String,
        @SerialName("bat_no") val batNo: String,
        @SerialName("name") val name: String,
        @SerialName("pos") val position: String,
        @SerialName("batter") private val _isAtBat: String
    ) {
        // The "batter" field is "1" for the player currently at bat.
        fun isAtBat(): Boolean { return _isAtBat == "1" }
    }
}
