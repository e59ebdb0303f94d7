/*
 * Describes a per-game stats response decoded by kotlinx.serialization: batting and pitching
 * entries grouped into lists under team-code keys.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline

/**
 * Each JSON object key becomes a TeamCode, and any property without a default must be present or
 * decoding fails.
 */
@Serializable
data class GetStatsNpbGameRecord(
    @SerialName("batting_record_list") val battingRecordList: Map<TeamCode, List<Batter>>,
    @SerialName("pitching_record_list") val pitchingRecordList: Map<TeamCode, List<Pitching>>
) {
    /**
     * As an inline value class over a String, it encodes as a plain JSON string, so it can serve
     * as a map key.
     */
    @Serializable
    @JvmInline
    value class TeamCode(
        val value: String
    )

    @Serializable
    data class Batter(
        val position: String,
        val name: String,
        @SerialName("batting_average") val battingAverage: Double,
        @SerialName("at_bat") val atBat: Int,
        val hit: Int,
        @SerialName("run_batted_in") val runBattedIn: Int,
        @SerialName("home_run") val homeRun: Int,
        @SerialName("stolen_base") val stolenBase: Int
    )

    /**
     * Innings pitched is kept as a String, while the other counts are Int.
     */
    @Serializable
    data class Pitching(
        @SerialName("pitching_result") val pitchingResult: String,
        val name: String,
        @SerialName("innings_pitched") val inningsPitched: String,
        @SerialName("number_of_pitched") val numberOfPitched: Int,
        val hit: Int,
        @SerialName("strike_out") val strikeOut: Int,
        @SerialName("bases_on_ball") val basesOnBall: Int,
        @SerialName("hit_bastsmen") val hitBastsmen: Int,
        @SerialName("point_lost") val pointLost: Int
    )
}
