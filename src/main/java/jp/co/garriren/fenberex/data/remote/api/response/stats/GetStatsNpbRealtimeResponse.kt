/*
 * Decodes the JSON body of a real-time NPB game stats reply into nested kotlinx.serialization data
 * classes. The top level pairs an ApiStatus with a Response, which holds one Team for home and one
 * for visitor, and each Team nests its home runs and a Battery of players.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetStatsNpbRealtimeResponse(
    val status: ApiStatus,
    val response: Response,
) {
    /**
     * A missing recent_result key decodes to null, while every other key here must be present.
     */
    @Serializable
    data class Response(
        val id: Long,
        @SerialName("game_status") val gameStatus: Int,
        @SerialName("game_status_label") val gameStatusLabel: String,
        @SerialName("recent_result") val recentResult: RecentResult? = null,
        val scoreboard: ScoreBoard,
        val home: Team,
        val visitor: Team,
    )

    @Serializable
    data class Team(
        val score: Int,
        @SerialName("home_runs") val homeRuns: List<HomeRun> = emptyList(),
        val battery: Battery,
    )

    @Serializable
    data class HomeRun(
        @SerialName("player_code") val playerCode: Long,
        val name: String,
        val detail: String,
    )

    /**
     * Either list may be absent from the JSON and then decodes as empty.
     */
    @Serializable
    data class Battery(
        val pitchers: List<Player> = emptyList(),
        val catchers: List<Player> = emptyList(),
    ) {
        @Serializable
        data class Player(
            @SerialName("player_code") val playerCode: Long,
            val name: String,
        )
    }
}
