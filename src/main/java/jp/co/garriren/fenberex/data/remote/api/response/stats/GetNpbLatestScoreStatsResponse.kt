/*
 * Describes a latest-score API payload that kotlinx.serialization decodes into a status plus a
 * list of games, each with home and visitor teams; SerialName maps the JSON keys to property
 * names.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetNpbLatestScoreStatsResponse(
    val status: ApiStatus,
    val response: Response
) {
    /**
     * Absent "link" decodes as null, but "games" must be present.
     */
    @Serializable
    data class Response(
        @SerialName("link") val linkUrl: String? = null,
        val games: List<Game>
    )

    /**
     * A missing "game_id" decodes as 0, while "link" is required, unlike Response's.
     */
    @Suppress("PropertyName")
    @Serializable
    data class Game(
        @SerialName("game_id") val gameId: Long = 0,
        val status: String,
        @SerialName("game_start_time") val startTime: String? = null,
        @SerialName("home_team") val homeTeam: Team,
        @SerialName("visitor_team") val visitorTeam: Team,
        @SerialName("link") val linkUrl: String
    )

    /**
     * The score is kept as a String; a short name and image may be absent.
     */
    @Suppress("PropertyName")
    @Serializable
    data class Team(
        @SerialName("team_name") val name: String,
        val score: String,
        @SerialName("team_name_short") val shortName : String? = null,
        @SerialName("team_image") val iconUrl: String? = null
    )
}
