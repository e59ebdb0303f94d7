/*
 * Models a JSON body decoded with kotlinx.serialization, where the "team_info" array becomes a
 * list of TeamInfo entries, each holding one team's statistics as strings.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 全国大会のチーム情報のレスポンス
 */
@Serializable
data class VkNationalStatsTeamInfoResponse(
    @SerialName(value = "team_info")
    val teamInfoList: List<TeamInfo>,
) {
    /**
     * The "id" key maps to teamId, and snake_case keys map to camelCase fields. The other keys
     * match field names as written. Every field lacks a default, so a missing key fails decoding.
     */
    @Serializable
    data class TeamInfo(
        val hv: String,
        @SerialName(value = "id")
        val teamId: String,
        val name: String,
        val hit: String,
        @SerialName(value = "fore_dead_ball")
        val foreDeadBall: String,
        @SerialName(value = "stolen_base")
        val stolenBase: String,
        val bunt: String,
        @SerialName(value = "error_on_base")
        val errorOnBase: String,
        val strikeout: String,
    )
}
