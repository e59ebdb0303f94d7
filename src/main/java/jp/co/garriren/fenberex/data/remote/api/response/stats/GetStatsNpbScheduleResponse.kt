/*
 * Describes the JSON shape of a baseball schedule reply for kotlinx.serialization, where a status
 * and a response nest dates, each with labelled game groups, each with games holding a count and
 * home and visitor teams.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetStatsNpbScheduleResponse(
    val status: ApiStatus,
    val response: Response
) {
    /**
     * The JSON key items is read into schedules; banner may be null while the list may not.
     */
    @Serializable
    data class Response  (
        @SerialName("items")
        val schedules: List<Schedule>,
        val banner: Banner?,
    )
    /**
     * A banner needs an image URL, but its link URL may be null.
     */
    @Serializable
    data class Banner(
        @SerialName("url")
        val linkUrl: String?,
        @SerialName("image")
        val imageUrl: String,
    )

    @Serializable
    data class Schedule(
        val date: String,
        @SerialName("game_groups")
        val gameGroups: List<GameGroup>
    )
    @Serializable
    data class GameGroup(
        val label: String,
        val games: List<Game>
    )
    /**
     * The keys game_id and game_time map onto gameId and startTime, and status is kept as a raw
     * Int.
     */
    @Serializable
    data class Game(
        @SerialName("game_id") val gameId: Long,
        val stadium: String,
        @SerialName("game_time") val startTime: String,
        val label: String,
        val status: Int,
        val count: Count,
        val runner: String,
        val home: Team,
        val visitor: Team,
    )
    @Serializable
    data class Count (
        val ball: Int,
        val strike: Int,
        val out: Int,
    )
    /**
     * Score falls back to 0 when its key is absent; every other team field is a required string.
     */
    @Serializable
    data class Team(
        val name: String,
        val score: Int = 0,
        val batter: String,
        val pitcher: String,
        val win: String,
        val lose: String,
        val save: String,
    )
}
