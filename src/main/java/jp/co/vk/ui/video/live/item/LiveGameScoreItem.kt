/*
 * Models a two-team score board with the number of innings to display, where each per-inning score
 * may carry a highlight video id.
 */
package jp.co.vk.ui.video.live.item

import jp.co.vk.model.VkVideoId

data class LiveGameScoreItem(
    val gameId: String,
    val topTeam: Team,
    val bottomTeam: Team,
    val displayInningCount: Int,
    val showNote: Boolean = true
) {

    data class Team(
        val displayName: String,
        val totalScore: String,
        val scoreList: ScoreList,
    )

    data class ScoreList(
        val list: List<Score>
    ) : List<Score> by list {

        /**
         * Any index outside the list, including a negative one, yields an empty string instead of
         * throwing.
         */
        fun getScoreAt(index: Int): String {
            return getOrNull(index)?.score.orEmpty()
        }
    }

    data class Score(
        val score: String,
        val inningVideoId: VkVideoId?
    ) {
        val hasHighlight: Boolean get() = inningVideoId != null
    }
}
