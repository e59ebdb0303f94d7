/*
 * Immutable scoreboard data for one game: two teams with text totals and per-inning top and bottom
 * scores, each optionally linking a highlight video.
 */
package jp.co.vk.model.national

import jp.co.vk.model.VkVideoId

data class NationalGameScore(
    val topTeam: Team,
    val bottomTeam: Team,
    val inningList: InningList
) {
    data class Team(
        val name: String,
        val totalScore: String
    )

    /**
     * displayInningCount is stored separately from innings, and nothing here keeps the two in
     * step.
     */
    data class InningList(
        val displayInningCount: Int,
        val innings: List<Inning>
    )

    data class Score(
        val value: String,
        val highlightVideoId: VkVideoId?
    )

    data class Inning(
        val top: Score,
        val bottom: Score
    )
}
