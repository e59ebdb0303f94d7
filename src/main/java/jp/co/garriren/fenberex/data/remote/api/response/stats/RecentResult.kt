/*
 * Describes one recent-play stats payload for decoding with kotlinx.serialization: the pitch
 * detail list, the ball, strike and out count, the runner strings, and an optional pitcher and
 * batter with nested season and matchup records. Decoding fills the outer class, then each nested
 * object, and nothing here parses or converts values. Top-level keys may be missing, but once a
 * pitcher or batter object is present, its own keys are required.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to an empty string, an empty list, 0 or
 * null instead of failing; a response holding only batting_label still decodes.
 */
@Serializable
data class RecentResult(
    @SerialName("pitching_label")
    val pitchingLabel: String = "",
    @SerialName("pitching_detail_list")
    val pitchingDetailList: List<PitchingDetail> = emptyList(),
    @SerialName("batting_label")
    val battingLabel: String = "",
    @SerialName("batting_type")
    val battingType: Int = 0,
    @SerialName("out_count")
    val outCount: Int = 0,
    @SerialName("ball_count")
    val ballCount: Int = 0,
    @SerialName("strike_count")
    val strikeCount: Int = 0,
    @SerialName("runner")
    val runner: String = "",
    @SerialName("first_runner")
    val firstRunner: String = "",
    @SerialName("second_runner")
    val secondRunner: String = "",
    @SerialName("third_runner")
    val thirdRunner: String = "",
    @SerialName("pitcher")
    val pitcher: Pitcher? = null,
    @SerialName("batter")
    val batter: Batter? = null
) {
    /**
     * None of these properties has a default, so by default a batter object missing any key, for
     * example "result", throws a MissingFieldException instead of decoding partly.
     */
    @Serializable
    data class Batter(
        @SerialName("player_code")
        val playerCode: Long,
        @SerialName("player_name")
        val playerName: String,
        @SerialName("arm")
        val arm: String,
        @SerialName("back_number")
        val uniformNumber: String,
        @SerialName("result")
        val resultList: List<Result>,
        @SerialName("record")
        val record: Record,
    ) {
        /**
         * Holds a single label; the list keeps the order of the JSON array.
         */
        @Serializable
        data class Result(
            @SerialName("label")
            val label: String
        )

        @Serializable
        data class Record(
            @SerialName("average")
            val average: String,
            @SerialName("home_run")
            val homeRun: Int,
            @SerialName("run_batted_in")
            val runBattedIn: Int,
            @SerialName("bases_on_ball")
            val baseOnBalls: Int,
            @SerialName("stolen_base")
            val steal: Int,
            @SerialName("opponent")
            val opponent: RecordAgainstOpponent, // 相対（対戦投手）
            @SerialName("opponent_arm")
            val opponentArm: RecordAgainstOpponent,
            @SerialName("opponent_team")
            val opponentTeam: RecordAgainstOpponent,
            @SerialName("fifth_games")
            val recentGames: RecordAgainstOpponent, // 直近5試合
        )

        /**
         * Only label may be absent; average stays text exactly as sent.
         */
        @Serializable
        data class RecordAgainstOpponent(
            @SerialName("label")
            val label: String? = null,
            @SerialName("average")
            val average: String,
            @SerialName("home_run")
            val homeRun: Int,
            @SerialName("run_batted_in") // 打点
            val runBattedIn: Int,
        )
    }

    /**
     * Same shape as Batter without a result list; its Record resolves to the nested
     * Pitcher.Record, not the batter's.
     */
    @Serializable
    data class Pitcher(
        @SerialName("player_code")
        val playerCode: Long,
        @SerialName("player_name")
        val playerName: String,
        @SerialName("arm")
        val arm: String,
        @SerialName("back_number")
        val uniformNumber: String,
        @SerialName("record")
        val record: Record
    ) {
        /**
         * earnedRunAverage accepts a JSON null, but the key itself is still required by default;
         * innings stay a string.
         */
        @Serializable
        data class Record(
            @SerialName("earned_run_average")
            val earnedRunAverage: Double?,
            @SerialName("number_of_pitched")
            val numberOfPitched: Int,
            @SerialName("innings_pitched")
            val inningsPitched: String,
            @SerialName("batmen")
            val batmen: Int,
            @SerialName("hit")
            val hit: Int,
            @SerialName("strike_out")
            val strikeOut: Int,
            @SerialName("bases_on_ball")
            val baseOnBalls: Int,
            @SerialName("hit_bastsmen")
            val deadBall: Int,
            @SerialName("point_lost")
            val runsAllowed: Int,
            @SerialName("earned_run")
            val earnedRun: Int,
            @SerialName("opponent")
            val opponent: RecordAgainstOpponent,
            @SerialName("opponent_arm")
            val opponentArm: RecordAgainstOpponent,
        )

        /**
         * A separate type from the batter's RecordAgainstOpponent, carrying strikeOut where that
         * one carries runBattedIn.
         */
        @Serializable
        data class RecordAgainstOpponent(
            @SerialName("label")
            val label: String? = null,
            @SerialName("average")
            val average: String,
            @SerialName("home_run")
            val homeRun: Int,
            @SerialName("strike_out")
            val strikeOut: Int,
        )
    }
}
