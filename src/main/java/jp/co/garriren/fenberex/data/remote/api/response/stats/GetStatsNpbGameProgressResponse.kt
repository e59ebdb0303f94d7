/*
 * Describes the JSON body of a game-progress stats call, decoded with kotlinx.serialization: a
 * status plus a response holding two grouped lists, scoring plays and all plays. Each group pairs
 * a label with its items, and scoring items add a score board to the play.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so each key must be present and non-null in the JSON or decoding
 * fails.
 */
@Serializable
data class GetStatsNpbGameProgressResponse(
    val status: ApiStatus,
    val response: Response,
) {
    @Serializable
    data class Response(
        @SerialName("score_play_list") val scorePlayList: List<ScorePlayList>,
        @SerialName("all_play_list") val allPlayList: List<AllPlayList>,
    )

    @Serializable
    data class AllPlayList(
        val label: String,
        val list: List<AllPlayListItem>,
    )

    /**
     * pre_out_count decodes as a String here but as an Int in Play, so comparing the two needs a
     * conversion; batting_order is a String in both.
     */
    @Serializable
    data class AllPlayListItem(
        @SerialName("team_code") val teamCode: Long,
        @SerialName("batting_order") val battingOrder: String,
        @SerialName("inning_batting_order") val inningBattingOrder: Int,
        @SerialName("batter_player_name") val batterPlayerName: String,
        @SerialName("pre_out_count") val preOutCount: String,
        @SerialName("batter_player_code") val batterPlayerCode: Int,
        @SerialName("pre_runner_label") val preRunnerLabel: String,
        @SerialName("phenomenon_type") val phenomenonType: Int,
        val comment: String,
        @SerialName("inning_side") val inningSide: Int,
        @SerialName("inning_label") val inningLabel: String,
        @SerialName("inning_number") val inningNumber: Int,
    )

    @Serializable
    data class ScorePlayList(
        val label: String,
        val list: List<ScorePlayListItem>,
    )

    /**
     * Each scoring entry joins one Play with a ScoreBoard object nested under score_board.
     */
    @Serializable
    data class ScorePlayListItem(
        val play: Play,
        @SerialName("score_board") val scoreBoard: ScoreBoard,
    )

    /**
     * Holds one team's hit, run and error totals, each decoded as an Int.
     */
    @Serializable
    data class Team(
        val hit: Int,
        val run: Int,
        val error: Int,
    )

    /**
     * Carries the running visitor and home scores alongside this play's own run value, and the
     * pre-ball, pre-strike and pre-out counts are all Int here.
     */
    @Serializable
    data class Play(
        @SerialName("pre_runner") val preRunner: String,
        @SerialName("batter_player_name") val batterPlayerName: String,
        val run: Int,
        @SerialName("inning_label") val inningLabel: String,
        @SerialName("inning_number") val inningNumber: Int,
        @SerialName("pre_ball_count") val preBallCount: Int,
        @SerialName("pre_strike_count") val preStrikeCount: Int,
        @SerialName("team_code") val teamCode: Long,
        @SerialName("batting_order") val battingOrder: String,
        @SerialName("pre_out_count") val preOutCount: Int,
        @SerialName("visitor_team_run") val visitorTeamRun: Int,
        @SerialName("home_team_run") val homeTeamRun: Int,
        val comment: String,
        @SerialName("inning_side") val inningSide: Int,
    )
}
