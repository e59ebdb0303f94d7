/*
 * Models the JSON body of a stats calendar response decoded with kotlinx.serialization: a status,
 * the team's colors and a list of game days, with snake_case keys mapped to Kotlin names.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetStatsNpbCalendarResponse(
    val status: ApiStatus,
    val response: Response,
) {
    /**
     * None of these fields has a default, so decoding fails if any key is missing; the items array
     * is exposed as gameDays.
     */
    @Serializable
    data class Response(
        @SerialName("team_color") val teamColor: String,
        @SerialName("team_text_color") val teamTextColor: String,
        @SerialName("items") val gameDays: List<GameDay>,
    )

    /**
     * result is a plain Int rather than an enum, so a code outside the Result constants still
     * decodes.
     */
    @Serializable
    data class GameDay(
        @SerialName("game_id") val gameId: Long,
        val date: String,
        @SerialName("is_home") val isHome: Boolean,
        @SerialName("opponent_team_name") val opponentTeamName: String,
        @SerialName("opponent_team_color") val opponentTeamColor: String,
        @SerialName("opponent_team_text_color") val opponentTeamTextColor: String,
        val result: Int,
        @SerialName("url") val gameDetailUrl: String,
    ) {
        // Possible values of [result].
        object Result {
            const val NOT_YET = 0
            const val WIN = 1
            const val LOSE = 2
            const val DRAW = 3
            const val CANCEL = 4
        }
    }
}
