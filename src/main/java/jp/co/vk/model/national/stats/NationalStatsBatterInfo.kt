/*
 * Holds one team's batting data for display. Each BattingBox pairs a Batter, with name and batting
 * side, with that batter's BattingResult records. Ball position is stored as numeric X and Y
 * values, while every other result field stays a raw string.
 */
package jp.co.vk.model.national.stats

import jp.co.vk.model.DominantArm

data class NationalStatsBatterInfo(
    val team: Team,
    val battingBoxes: List<BattingBox>
) {
    /**
     * バッティングボックス
     */
    data class BattingBox(
        val batter: Batter,
        val results: List<BattingResult>
    )

    /**
     * 打者
     */
    data class Batter(
        val name: String,
        val side: DominantArm
    )

    /**
     * 成績
     */
    data class BattingResult(
        val ballType: String,
        val ballPosX: Double,
        val ballPosY: Double,
        val ballSpeed: String,
        val ballResult: String,
        val inning: String,
        val boxNumber: String,
    )

    /**
     * チーム
     */
    data class Team(
        val name: String,
        val localName: String
    )
}
