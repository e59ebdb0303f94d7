/*
 * Holds the full detail of one baseball game as immutable data. The outer record carries the
 * game's own facts and a Teams pair. Each Team holds its score, its announced pitcher, its home
 * runs, its battery, its starting lineup and its bench grouped by fielding role. Looking up a team
 * by code goes from the outer getTeam to Teams.getTeam.
 */
package jp.co.garriren.fenberex.model.stats

data class NpbGameDetail(
    val gameId: Long,
    val gameCode: Int,
    val status: Baseball.GameStatus,
    val recentResult: Baseball.RecentResult?,
    val scoreBoard: Baseball.ScoreBoard,
    val date: String,
    val detailedDate: String,
    val stadium: String,
    val preSpots: String,
    val teams: Teams,
    val umpires: Umpires,
    val pitcherOfRecord: PitcherOfRecord,
    val gameComment: String,
    val attendance: String,
    val playTime: String,
    val highlightArticleKeyTag: String,
    val copyRight: String,
    val baseballLiveUrl: String,
) {
    /**
     * Exposes the same home and visitor pair through both Baseball position interfaces, each typed
     * on Team.
     */
    data class Teams(
        override val home: Team,
        override val visitor: Team
    ) : Baseball.TeamHorizontalPosition<Team>, Baseball.TeamVerticalPosition<Team> {
        // Any code other than the visitor's resolves to the home team
        fun getTeam(teamCode: Long) = when (teamCode) {
            // With visitor code 12 and home code 11, a code of 12 returns the visitor, while 11 or
            // an unknown 99 returns the home team.
            visitor.code -> visitor
            else -> home
        }
    }

    /**
     * The announced pitcher and the win, loss and draw counts are nullable, so callers must handle
     * their absence.
     */
    data class Team(
        val code: Long,
        val shortName: String,
        val initialCharacter: String,
        val teamColor: String,
        val teamTextColor: String,
        val score: Int,
        val announcedPitcher: AnnouncedPitcher?,
        val winCount: Int?,
        val loseCount: Int?,
        val drawCount: Int?,
        val homeRuns: List<Baseball.HomeRunBatter>,
        val battery: Baseball.Battery,
        val startingMembers: List<StartingMember>,
        val benchMembers: BenchMembers,
    )

    data class Umpires(
        val chief: String,
        val first: String,
        val second: String,
        val third: String,
        val left: String,
        val right: String,
    )

    /**
     * A game may lack any decision pitcher; teamCode lets each one be matched to a side through
     * getTeam.
     */
    data class PitcherOfRecord(
        val win: Pitcher?,
        val lose: Pitcher?,
        val save: Pitcher?,
    ) {
        data class Pitcher(
            val teamCode: Long,
            val playerCode: Long,
            val name: String,
            val total: String
        )
    }

    data class AnnouncedPitcher(
        val playerCode: Long,
        val name: String,
        val uniformNumber: Int,
        val pitchingArm: String,
        val seasonRecord: Record,
        val versusOpponentTeamRecord: Record
    ) {
        data class Record(
            val gameCount: Int,
            val winCount: Int,
            val loseCount: Int,
            val earnedRunAverage: Double?
        )
    }

    data class StartingMember(
        val order: String,
        val position: String,
        val arm: String,
        val playerCode: Long,
        val playerName: String
    )

    data class BenchMembers(
        val pitchers: List<BenchMember>,
        val catchers: List<BenchMember>,
        val inFielders: List<BenchMember>,
        val outFielders: List<BenchMember>
    )

    data class BenchMember(
        val arm: String,
        val playerCode: Long,
        val playerName: String
    )

    fun getTeam(teamCode: Long): Team {
        /**
         * Never null or throwing: a code matching neither side falls through to the home team.
         */
        return teams.getTeam(teamCode)
    }
}
