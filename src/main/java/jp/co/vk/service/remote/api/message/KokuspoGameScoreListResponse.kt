/*
 * Maps a JSON game score list reply for kotlinx.serialization: a result object whose info array
 * holds one entry per game, with both schools' names, totals and per-inning scores.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KokuspoGameScoreListResponse(
    val result: Result
) {
    @Serializable
    data class Result(
        @SerialName("info")
        val scoreInfoList: List<ScoreInfo>
    )

    /**
     * Totals and inning scores are decoded as strings exactly as sent, and only display_inning is
     * numeric; nothing here ties the score list lengths to it.
     */
    @Serializable
    data class ScoreInfo(
        @SerialName("game_id") val gameId: String,
        @SerialName("top_school_display_name") val topSchoolName: String,
        @SerialName("top_score_sum") val topTotalScore: String,
        @SerialName("top_score") val topScoreList: List<String>,
        @SerialName("bottom_school_display_name") val bottomSchoolName: String,
        @SerialName("bottom_score_sum") val bottomTotalScore: String,
        @SerialName("bottom_score") val bottomScoreList: List<String>,
        @SerialName("display_inning") val displayInningCount: Int
    )
}
