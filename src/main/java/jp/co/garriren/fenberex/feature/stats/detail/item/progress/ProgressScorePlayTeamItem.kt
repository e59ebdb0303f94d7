/*
 * Holds one offense team's scoring plays for the progress view. It pairs the batting team and both
 * teams' names, colors and scores with a list of situations. Each situation ties a play's
 * pre-pitch count, runners and comment to the scoreboard at that moment.
 */
package jp.co.garriren.fenberex.feature.stats.detail.item.progress

import jp.co.garriren.fenberex.feature.stats.detail.item.StatsDetailItem
import jp.co.garriren.fenberex.feature.stats.detail.item.common.ScoreBoard

/**
 * As a data class, equality covers all four properties, not only the type.
 */
data class ProgressScorePlayTeamItem(
    val offenseTeam: OffenseTeam,
    val rightTeam: Team,
    val leftTeam: Team,
    val situations: ArrayList<Situation>
) : StatsDetailItem() {

    /**
     * The side's ordinal is added to typeOrdinal: with ProgressScorePlayTeam at 15, Left yields
     * 15000 and Right 15001.
     */
    enum class Side { Left, Right }

    data class OffenseTeam(
        val inning: String,
        val side: Side,
        val name: String,
        val color: String,
        val textColor: String
    )

    data class Team(val name: String, val color: String, val score: Int)

    data class Situation(val play: Play, val scoreBoard: ScoreBoard)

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
        val comment: String
    )

    // Keeps items of the same type apart by the offense team's side.
    override val typeOrdinal: Int
        get() = super.typeOrdinal * 1000 + offenseTeam.side.ordinal

    override val type: Type
        get() = Type.ProgressScorePlayTeam
}
