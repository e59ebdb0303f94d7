package jp.co.garriren.fenberex.data.remote.api.response.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Declares no properties; it only groups the nested types.
 */
@Serializable
class GetStatsNpbGameDetailResponse {

    /**
     * Under default Json settings, announced_pitcher must be present but may be null, the win,
     * lose and draw counts fall back to null when absent, and the member lists fall back to empty.
     */
    @Serializable
    data class Team(
        @SerialName("short_name") val shortName: String,
        @SerialName("initial_en") val initialEn: String,
        @SerialName("team_color") val teamColor: String,
        @SerialName("team_text_color") val teamTextColor: String,
        @SerialName("score") val score: Int,
        @SerialName("announced_pitcher") val announcedPitcher: AnnouncedPitcher?,
        @SerialName("win_count") val winCount: Int? = null,
        @SerialName("lose_count") val loseCount: Int? = null,
        @SerialName("draw_count") val drawCount: Int? = null,
        @SerialName("home_runs") val homeRuns: List<HomeRun> = emptyList(),
        @SerialName("battery") val battery: Battery,
        @SerialName("starting_member") val startingMember: List<Batting> = emptyList(),
        @SerialName("bench_member") val benchMember: BenchMembers,
    )

    /**
     * All six names are required, so a missing key fails decoding.
     */
    @Serializable
    data class Umpire(
        @SerialName("chief_umpire") val chief: String,
        @SerialName("first_umpire") val first: String,
        @SerialName("second_umpire") val second: String,
        @SerialName("third_umpire") val third: String,
        @SerialName("left_umpire") val left: String,
        @SerialName("right_umpire") val right: String,
    )
}
