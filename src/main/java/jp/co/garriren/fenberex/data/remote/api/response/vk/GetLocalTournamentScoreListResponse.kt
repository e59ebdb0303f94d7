/*
 * Models a JSON response with kotlinx.serialization. A top-level "result" object holds tournament
 * and prefecture identifiers and names, plus an "info" array of games, each with top and bottom
 * school names, score totals and score lists as strings.
 */
package jp.co.garriren.fenberex.data.remote.api.response.vk

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetLocalTournamentScoreListResponse(
    val result: Result,
) {
    /**
     * None of these fields has a default, so decoding fails if any of these keys is absent.
     */
    @Serializable
    data class Result(
        @SerialName("holding_number")
        val holdingNumber: String,
        @SerialName("tournament_id")
        val tournamentId: String,
        @SerialName("tournament_name")
        val tournamentName: String,
        @SerialName("koshien_prefecture_id")
        val koshienPrefectureId: String,
        @SerialName("koshien_prefecture_name")
        val koshienPrefectureName: String,
        @SerialName("koshien_prefecture_name_e")
        val koshienPrefectureNameEnglish: String,
        @SerialName("info")
        val gameInfoList: List<GameInfo>,
    )

    /**
     * Every field has a default, so a game missing keys still decodes: statusId becomes "1",
     * strings "", lists empty and displayInning 0.
     */
    @Serializable
    data class GameInfo(
        @SerialName("game_id")
        val gameId: String = "",
        @SerialName("status_id")
        val statusId: String = "1",
        @SerialName("top_school_display_name")
        val schoolNameTop: String = "",
        @SerialName("top_score_sum")
        val scoreSumTop: String = "",
        @SerialName("top_score")
        val scoreTop: List<String> = emptyList(),
        @SerialName("bottom_school_display_name")
        val schoolNameBottom: String = "",
        @SerialName("bottom_score_sum")
        val scoreSumBottom: String = "",
        @SerialName("bottom_score")
        val scoreBottom: List<String> = emptyList(),
        @SerialName("display_inning")
        val displayInning: Int = 0,
    )
}
