/*
 * Holds one NPB game's live state: status, the optional latest result, the scoreboard and both
 * teams' live details.
 */
package jp.co.garriren.fenberex.model.stats

/**
 * NPBのリアルタイム速報 (Baseball only).
 */
data class NpbRealtime(
    val gameId: Long,
    val status: Baseball.GameStatus,
    val recentResult: Baseball.RecentResult?,
    val scoreBoard: Baseball.ScoreBoard,
    val teams: Teams
) {
    /**
     * Provides one home/visitor pair through both Baseball position interfaces, each typed to this
     * file's Team.
     */
    data class Teams(
        override val home: Team,
        override val visitor: Team
    ) : Baseball.TeamHorizontalPosition<Team>, Baseball.TeamVerticalPosition<Team>

    data class Team(
        val score: Int,
        val homeRuns: List<Baseball.HomeRunBatter>,
        val battery: Baseball.Battery
    )
}
