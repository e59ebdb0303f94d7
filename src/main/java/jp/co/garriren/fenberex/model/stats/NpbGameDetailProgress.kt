/*
 * Holds one game's play-by-play progress as two lists of labelled groups, one of scoring plays and
 * one of all plays. Each scoring item pairs a Play with a scoreboard, while each all-play item is
 * a flat record for one batter. Everything is an immutable data class with no behavior.
 */
package jp.co.garriren.fenberex.model.stats

data class NpbGameDetailProgress(
    val scorePlayList: List<ScorePlayList>,
    val allPlayList: List<AllPlayList>
) {
    data class AllPlayList(
        val label: String,
        val list: List<AllPlayListItem>
    )

    /**
     * preOutCount is a String here but an Int in Play.
     */
    data class AllPlayListItem(
        val teamCode: Long,
        val battingOrder: String,
        val inningBattingOrder: Int,
        val batterPlayerName: String,
        val preOutCount: String,
        val batterPlayerCode: Int,
        val preRunnerLabel: String,
        val phenomenonType: Int,
        val comment: String,
        val inningSide: Baseball.InningSide.Scoreboard,
        val inningLabel: String,
        val inningNumber: Int
    )

    /**
     * offenseTeamSide uses InningSide itself, unlike the Scoreboard variant in AllPlayListItem.
     */
    data class Play(
        val preRunner: String,
        val batterPlayerName: String,
        val run: Int,
        val inningLabel: String,
        val inningNumber: Int,
        val preBallCount: Int,
        val preStrikeCount: Int,
        val teamCode: Long,
        val battingOrder: String,
        val preOutCount: Int,
        val scores: Scores,
        val comment: String,
        val offenseTeamSide: Baseball.InningSide
    ) {
        /**
         * Implements both position interfaces with the same home and visitor values, so one Scores
         * instance can be passed where either is expected.
         */
        data class Scores(
            override val home: Int,
            override val visitor: Int,
        ) : Baseball.TeamHorizontalPosition<Int>, Baseball.TeamVerticalPosition<Int>
    }

    data class ScorePlayList(
        val label: String,
        val list: List<ScorePlayListItem>
    )

    data class ScorePlayListItem(
        val play: Play,
        val scoreBoard: Baseball.ScoreBoard
    )
}
