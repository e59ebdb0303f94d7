package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.model.kokuspo.VkKokuspoGameScore
import jp.co.vk.ui.video.live.item.LiveGameScoreItem

/**
 * isGame is always true here, and the caller's gameId is used rather than anything read from the
 * score.
 */
private fun VkKokuspoGameScore.map(
    gameId: String
): LiveGameScoreItem {
    return LiveGameScoreItem(
        gameId = gameId,
        topTeam = topTeam.map(),
        bottomTeam = bottomTeam.map(),
        displayInningCount = displayInningCount,
        isGame = true,
    )
}

private fun VkKokuspoGameScore.Team.map(): LiveGameScoreItem.Team {
    return LiveGameScoreItem.Team(
        name = name,
        totalScore = totalScore,
        scoreList = inningList.map {
            // Only each inning's score is carried over; the other two Score fields are always
            // null.
            LiveGameScoreItem.Score(
                it.score,
                null,
                null,
            )
        }.let {
            LiveGameScoreItem.ScoreList(it)
        },
    )
}
