package jp.co.garriren.fenberex.data.remote.api.response.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A null response decodes without error, so callers must handle it.
 */
@Serializable
class GetStatsNpbGameDetailResponse(
    val response: Response?
) {
    /**
     * Only recentResult, detailedDate and baseballLiveUrl have defaults, so only those keys may be
     * absent. Under default Json settings, a missing preSpots or gameComment key fails decoding,
     * though an explicit null is accepted.
     */
    @Serializable
    class Response(
        private val id: Long,
        @SerialName("game_code")
        private val gameCode: Int,
        @SerialName("game_status")
        private val gameStatus: Int,
        @SerialName("game_status_label")
        private val gameStatusLabel: String,
        @SerialName("recent_result")
        private val recentResult: RecentResult? = null,
        private val scoreboard: ScoreBoard,
        private val date: String,
        @SerialName("detailed_date")
        private val detailedDate: String? = null,
        private val stadium: String,
        @SerialName("pre_spots")
        private val preSpots: String?,
        private val home: Team,
        private val visitor: Team,
        private val umpire: Umpire,
        @SerialName("pitcher_of_record")
        private val pitcherOfRecord: PitcherOfRecord,
        @SerialName("game_comment")
        private val gameComment: String?,
        private val attendance: String,
        @SerialName("play_time")
        private val playTime: String,
        @SerialName("highlight_tag_name")
        private val highlightTagName: String,
        private val copyright: String,
        @SerialName("baseball_live_url")
        private val baseballLiveUrl: String = ""
    )

    /**
     * Every field is required. The JSON key "name" maps to playerName, and order is kept as a
     * String.
     */
    @Serializable
    data class StartingMember(
        val order: String,
        val position: String,
        val arm: String,
        @SerialName("player_code")
        val playerCode: Long,
        @SerialName("name")
        val playerName: String
    )
}
