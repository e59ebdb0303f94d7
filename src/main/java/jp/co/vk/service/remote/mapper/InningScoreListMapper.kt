/*
 * Converts a local game response into a LocalGameScoreList holding one InningScoreList per score
 * info entry, copying each side's display name, total and per-inning scores; no inning video id is
 * filled in here.
 */
package jp.co.vk.service.remote.mapper

import jp.co.vk.model.InningScoreList
import jp.co.vk.model.local.LocalGameScoreList
import jp.co.vk.service.remote.api.message.LocalGameResponse
import jp.co.vk.service.remote.api.message.ScoreInfo

/**
 * A null response gives null; otherwise the local id is the override when it is non-empty and the
 * response's prefecture name when it is null or empty.
 */
fun LocalGameResponse?.map(localIdOverride: String?): LocalGameScoreList? {
    if (this == null) {
        return null
    }
    val localId = if (localIdOverride.isNullOrEmpty()) {
        this.result.koshienPrefectureNameE
    } else {
        localIdOverride
    }
    val inningScoreList = this.result.info.map { it.map() }
    return LocalGameScoreList(localId = localId, scoreLists = inningScoreList)
}

/**
 * Per-inning score lists keep the response's order and length, and displayInning passes through
 * unchanged.
 */
private fun ScoreInfo.map(): InningScoreList {
    return InningScoreList(
        gameId = gameId,
        topTeam = InningScoreList.Team(
            displayName = topSchoolDisplayName,
            totalScore = topScoreSum,
            scoreList = topScore.map { InningScoreList.Score(score = it, inningVideoId = null) }
        ),
        bottomTeam = InningScoreList.Team(
            displayName = bottomSchoolDisplayName,
            totalScore = bottomScoreSum,
            scoreList = bottomScore.map { InningScoreList.Score(score = it, inningVideoId = null) }
        ),
        displayInningCount = displayInning
    )
}
