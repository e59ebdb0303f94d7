/*
 * Immutable data model of one game's detail: two teams, each holding a list of batters with their
 * results and a list of pitchers with their throwing arm.
 */
package jp.co.vk.model.national

import jp.co.vk.model.DominantArm
import jp.co.vk.model.RealGameState

/**
 * Teams are kept only as team1 and team2, and nothing here marks which is home or away.
 */
data class NationalGameDetail(
    val gameDate: String,
    val gameState: RealGameState,
    val team1: Team,
    val team2: Team,
) {
    data class Team(
        val battingInfo: BattingInfo,
        val pitcherInfo: PitcherInfo,
    )

    data class BattingInfo(
        val batterList: List<Batter>,
    )

    data class Batter(
        val id: String,
        val uniformNumber: String,
        val shortName: String,
        val fullName: String,
        val battingOrder: String,
        val shortPositionName: String,
        val battingResultList: List<BattingResult>,
    )

    /**
     * An entry is placed by its inning and atBatIndex, and its outcome is kept only as resultText.
     */
    data class BattingResult(
        val inning: Int,
        val atBatIndex: Int,
        val resultText: String,
    )

    data class PitcherInfo(
        val pitcherList: List<Pitcher>,
    )

    data class Pitcher(
        val id: String,
        val uniformNumber: String,
        val shortName: String,
        val fullName: String,
        val dominantArm: DominantArm,
    )
}
