package jp.co.garriren.fenberex.data.remote.api.response.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This outer class declares no properties, so it only groups the nested types and decodes no
 * fields of its own.
 */
@Serializable
class GetStatsNpbGameDetailResponse {
    /** 予告先発投手 */
    @Serializable
    data class AnnouncedPitcher(
        @SerialName("player_code") val playerCode: Long,
        val name: String,
        @SerialName("back_number") val uniformNumber: Int,
        @SerialName("pitching_arm") val pitchingArm: String,
        /** 今シーズン成績 */
        @SerialName("stats") val seasonRecord: Record,
        /** 今同カード成績 */
        @SerialName("stats_team_opponent") val versusOpponentTeamRecord: Record,
    ) {
        /**
         * Shared by the season and same-opponent records. Only the earned run average accepts JSON
         * null; every count field must be a non-null integer.
         */
        @Serializable
        data class Record(
            @SerialName("game_count") val gameCount: Int,
            @SerialName("win_count") val winCount: Int,
            @SerialName("lose_count") val loseCount: Int,
            @SerialName("earned_run_average") val earnedRunAverage: Double?,
        )
    }
}
