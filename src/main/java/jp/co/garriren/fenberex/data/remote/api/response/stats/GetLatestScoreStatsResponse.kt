/*
 * Describes the decoded shape of a latest-score stats reply for kotlinx.serialization: a status
 * plus a payload of an optional link and a list of games, each pairing home and visitor teams.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetLatestScoreStatsResponse(
    val status: ApiStatus,
    val response: Response,
) {
    @Serializable
    data class Response(
        @SerialName("link") val linkUrl: String? = null,
        val games: List<Game>
    )

    /**
     * Only the start time may be absent and becomes null; a game without "link" fails to decode.
     */
    @Serializable
    data class Game(
        val status: String,
        @SerialName("game_start_time") val startTime: String? = null,
        @SerialName("home_team") val homeTeam: Team,
        @SerialName("visitor_team") val visitorTeam: Team,
        @SerialName("link") val linkUrl: String
    )

    /**
     * The score stays a string and is not parsed into a number.
     */
    @Serializable
    data class Team(
        @SerialName("team_name") val name: String,
        val score: String,
        @SerialName("team_name_short") val shortName: String? = null,
        @SerialName("team_image") val iconUrl: String? = null
    )
}
