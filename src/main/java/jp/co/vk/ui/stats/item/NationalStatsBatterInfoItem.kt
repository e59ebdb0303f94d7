/*
 * Holds a team's batter data ready for display: the team's two names and a list of batting boxes,
 * each pairing one batter with the results for that box.
 */
package jp.co.vk.ui.stats.item

import jp.co.vk.model.DominantArm

data class NationalStatsBatterInfoItem(
    val team: Team,
    val battingBoxes: List<BattingBox>,
) {
    data class Team(
        val name: String,
        val localName: String
    )

    data class Batter(
        val name: String,
        val side: DominantArm
    )

    data class BattingResult(
        val ballType: String,
        val ballPosX: Double,
        val ballPosY: Double,
        val ballSpeed: String,
        val ballResult: String,
        val inning: String,
        val boxNumber: String
    )

    /**
     * boxIndex is a 1-based position kept as text, assigned before the list is reversed.
     */
    data class BattingBox(
        val boxIndex: String,
        val batter: Batter,
        val results: List<BattingResult>
    ) {
        // Taken from the first result, empty when there are no results
        val inning: String get() = results.getOrNull(0)?.inning.orEmpty()
        val boxNumber: String get() = results.getOrNull(0)?.boxNumber.orEmpty()
    }
}
