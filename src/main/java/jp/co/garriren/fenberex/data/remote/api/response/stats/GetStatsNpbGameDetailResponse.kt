/*
 * Models the JSON body for one NPB game's detail as serializable data classes: an ApiStatus paired
 * with a Response. The Response holds the game's identifiers, status, venue, both teams, the
 * umpires and the pitchers of record. Decoding runs top-down: each Team nests its announced
 * pitcher with two Records, its battery, its starting lineup, its bench grouped by position and
 * its home runs. SerialName annotations map snake_case keys onto the Kotlin names, so renaming a
 * property keeps the wire key, but editing a SerialName changes which key is read. The only
 * behaviour beyond plain fields is the detailedDate fallback.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both status and response lack defaults, so a body missing either key fails to decode instead of
 * yielding a partial object.
 */
@Serializable
data class GetStatsNpbGameDetailResponse(
    val status: ApiStatus,
    val response: Response
) {
    /**
     * Only recent_result, detailed_date and baseball_live_url may be absent, because they have
     * defaults. preSpots and gameComment are nullable without defaults, so under default settings
     * their keys must appear but may hold null. Every other field needs both its key and a
     * non-null value.
     */
    @Serializable
    data class Response(
        @SerialName("id")
        val gameId: Long,
        @SerialName("game_code")
        val gameCode: Int,
        @SerialName("game_status")
        val gameStatus: Int,
        @SerialName("game_status_label")
        val gameStatusLabel: String,
        @SerialName("recent_result")
        val recentResult: RecentResult? = null,
        @SerialName("scoreboard")
        val scoreBoard: ScoreBoard,
        val date: String,
        @SerialName("detailed_date")
        private val _detailedDate: String? = null,
        val stadium: String,
        @SerialName("pre_spots")
        val preSpots: String?,
        @SerialName("home")
        val homeTeam: Team,
        @SerialName("visitor")
        val visitorTeam: Team,
        val umpire: Umpire,
        @SerialName("pitcher_of_record")
        val pitcherOfRecord: PitcherOfRecord,
        @SerialName("game_comment")
        val gameComment: String?,
        val attendance: String,
        @SerialName("play_time")
        val playTime: String,
        @SerialName("highlight_tag_name")
        val highlightArticleKeyTag: String,
        @SerialName("copyright")
        val copyRight: String,
        @SerialName("baseball_live_url")
        val baseballLiveUrl: String = ""
    ) {
        /**
         * Exposes the private nullable _detailedDate as a non-null string, so a missing key and an
         * explicit null both read back as an empty string and callers cannot tell them apart.
         * Having only a getter, it has no backing field and is not serialized itself.
         */
        val detailedDate: String
            get() = _detailedDate ?: ""
    }

    /** 予告先発投手 */
    @Serializable
    data class AnnouncedPitcher(
        @SerialName("player_code") val playerCode: Long,
        val name: String,
        @SerialName("back_number") val uniformNumber: Int,
        @SerialName("pitching_arm") val pitchingArm: String,
        /** 今シーズン成績 */
        @SerialName("stats") val seasonRecord: Record,
        /** 今同カード成績 */
        @SerialName("stats_team_opponent") val versusOpponentTeamRecord: Record,
    ) {
        /**
         * The same shape serves both season and same-card figures. The counts must be non-null
         * integers, while earned_run_average may be null but its key must still be present.
         */
        @Serializable
        data class Record(
            @SerialName("game_count") val gameCount: Int,
            @SerialName("win_count") val winCount: Int,
            @SerialName("lose_count") val loseCount: Int,
            @SerialName("earned_run_average") val earnedRunAverage: Double?,
        )
    }

    /**
     * Each list falls back to empty when its key is missing, so a team with no listed catchers
     * still decodes.
     */
    @Serializable
    data class Battery(
        val pitchers: List<Player> = emptyList(),
        val catchers: List<Player> = emptyList(),
    ) {
        /**
         * Carries only a code and a name, and the same shape is used for entries in both the
         * pitchers and the catchers lists.
         */
        @Serializable
        data class Player(
            @SerialName("player_code")
            val playerCode: Long,
            @SerialName("name")
            val playerName: String,
        )
    }

    /**
     * The arm value is kept as the raw string sent by the API and is not parsed.
     */
    @Serializable
    data class BenchMember(
        val arm: String,
        @SerialName("player_code")
        val playerCode: Long,
        @SerialName("name")
        val playerName: String,
    )

    /**
     * Each of the four position keys defaults to an empty list independently, so any subset of
     * them may be omitted.
     */
    @Serializable
    data class BenchMembers(
        @SerialName("pitcher") val pitchers: List<BenchMember> = emptyList(),
        @SerialName("catcher") val catchers: List<BenchMember> = emptyList(),
        @SerialName("in_fielder") val inFielders: List<BenchMember> = emptyList(),
        @SerialName("out_fielder") val outFielders: List<BenchMember> = emptyList(),
    )

    /**
     * The detail value is free text passed through unchanged.
     */
    @Serializable
    data class HomeRun(
        @SerialName("player_code") val playerCode: Long,
        @SerialName("name") val playerName: String,
        @SerialName("detail") val detail: String,
    )

    /**
     * Win, lose and save each accept null, for example in a game with no save. Because they have
     * no defaults, their keys must still appear under default settings.
     */
    @Serializable
    data class PitcherOfRecord(
        val win: Pitcher?,
        val lose: Pitcher?,
        val save: Pitcher?,
    ) {
        /**
         * total is held as a string, not split into counts. teamCode ties the pitcher to a team by
         * code, a value the Team type does not carry.
         */
        @Serializable
        data class Pitcher(
            @SerialName("team_code")
            val teamCode: Long,
            @SerialName("player_code")
            val playerCode: Long,
            val name: String,
            val total: String,
        )
    }

    /**
     * order is a string, so comparing values sorts them lexically rather than numerically: "10"
     * comes before "2".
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

    /**
     * One team's names, colours, score, pitchers, and lineup. Under default Json settings,
     * announced_pitcher must be present but may be null, the win, lose and draw counts fall back to
     * null when absent, and the member lists fall back to empty.
     */
    @Serializable
    data class Team(
        @SerialName("short_name") val shortName: String,
        @SerialName("initial_en") val initialCharacter: String,
        @SerialName("team_color") val teamColor: String,
        @SerialName("team_text_color") val teamTextColor: String,
        @SerialName("score") val score: Int,
        @SerialName("announced_pitcher") val announcedPitcher: AnnouncedPitcher?,
        @SerialName("win_count") val winCount: Int? = null,
        @SerialName("lose_count") val loseCount: Int? = null,
        @SerialName("draw_count") val drawCount: Int? = null,
        @SerialName("home_runs") val homeRuns: List<HomeRun> = emptyList(),
        @SerialName("battery") val battery: Battery,
        @SerialName("starting_member") val startingMembers: List<StartingMember> = emptyList(),
        @SerialName("bench_member") val benchMembers: BenchMembers,
    )

    /**
     * All six names are required non-null strings, so each key must be present with a string value
     * for decoding to succeed.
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
