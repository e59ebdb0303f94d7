/*
 * Converts two score sources, InningScoreList and NationalGameScore, into LiveGameScoreItem. The
 * public functions build the item and hand each team to a private map overload. The national
 * source stores scores per inning, so each team's list is pulled from the shared innings.
 */
@file:JvmName("LiveGameScoreItemKt")

package jp.co.vk.ui.video.live.item

import jp.co.vk.model.InningScoreList
import jp.co.vk.model.national.NationalGameScore

/**
 * extractScore picks which half of each inning belongs to this team. The list keeps inningList
 * order, so index i holds inning i.
 */
private fun NationalGameScore.Team.map(
    inningList: NationalGameScore.InningList,
    extractScore: (NationalGameScore.Inning) -> NationalGameScore.Score
): LiveGameScoreItem.Team {
    return LiveGameScoreItem.Team(
        displayName = name,
        totalScore = totalScore,
        scoreList = LiveGameScoreItem.ScoreList(inningList.innings.map { inning ->
            val score = extractScore(inning)
            LiveGameScoreItem.Score(score.value, score.highlightVideoId)
        }),
    )
}

private fun InningScoreList.Team.map(): LiveGameScoreItem.Team {
    return LiveGameScoreItem.Team(
        displayName = displayName,
        totalScore = totalScore,
        scoreList = LiveGameScoreItem.ScoreList(list = scoreList.map {
            LiveGameScoreItem.Score(it.score, it.inningVideoId)
        })
    )
}

fun InningScoreList.map(showNote: Boolean): LiveGameScoreItem {
    return LiveGameScoreItem(
        gameId = gameId,
        topTeam = topTeam.map(),
        bottomTeam = bottomTeam.map(),
        displayInningCount = displayInningCount,
        showNote = showNote
    )
}

fun NationalGameScore.mapLiveGameScoreItem(showNote: Boolean): LiveGameScoreItem {
    return LiveGameScoreItem(
        gameId = "",
        topTeam = topTeam.map(inningList) { it.top },
        bottomTeam = bottomTeam.map(inningList) { it.bottom },
        displayInningCount = inningList.displayInningCount,
        showNote = showNote
    )
}
