/*
 * Converts a kokuspo score-list response into VkKokuspoGameScore values, one per score info entry,
 * in the same order.
 */
package jp.co.vk.service.remote.datasource

import jp.co.vk.model.VkGameId
import jp.co.vk.model.kokuspo.VkKokuspoGameScore
import jp.co.vk.service.remote.api.message.KokuspoGameScoreListResponse

internal fun KokuspoGameScoreListResponse.map(): List<VkKokuspoGameScore> {
    return result.scoreInfoList.map { it.mapGameScore() }
}

/**
 * The top and bottom teams map the same way. Each raw per-inning entry becomes one Inning in
 * order, so inningList has the raw list's length whatever displayInningCount is.
 */
private fun KokuspoGameScoreListResponse.ScoreInfo.mapGameScore(): VkKokuspoGameScore {
    return VkKokuspoGameScore(
        gameId = VkGameId(this.gameId),
        topTeam = VkKokuspoGameScore.Team(
            name = this.topSchoolName,
            totalScore = this.topTotalScore,
            inningList = this.topScoreList.map { VkKokuspoGameScore.Inning(it) },
        ),
        bottomTeam = VkKokuspoGameScore.Team(
            name = this.bottomSchoolName,
            totalScore = this.bottomTotalScore,
            inningList = this.bottomScoreList.map { VkKokuspoGameScore.Inning(it) },
        ),
        displayInningCount = this.displayInningCount,
    )
}
