/*
 * Maps a national game score response to a NationalGameScore. Team names come from the school
 * list, team totals from the first scoreboard entry flagged as the score total, and innings from
 * the leading entries of the inning list. If the top or bottom school is missing, the whole result
 * is null. A missing total inning or a null score value becomes an empty string.
 */
package jp.co.vk.service.remote.mapper

import jp.co.vk.model.VkVideoId
import jp.co.vk.model.national.NationalGameScore
import jp.co.vk.service.remote.api.national.message.NationalGameScoreResponse
import kotlin.math.min

fun NationalGameScoreResponse.mapNationalGameScore(): NationalGameScore? {
    val totalInning = scoreboard.inningList.find { it.isScoreTotal }
    val top = mapSchool(schools, totalInning?.topScore) {
        it.isTop
    } ?: return null
    val bottom = mapSchool(schools, totalInning?.bottomScore) {
        it.isBottom
    } ?: return null

    // Clamping to the list size keeps mapInningList's indexes in range; for example,
    // displayInningCount 12 with 10 entries maps 10 innings, and a negative count maps none.
    val inningCount = min(displayInningCount, scoreboard.inningList.size)
    val inningList = NationalGameScore.InningList(
        displayInningCount = inningCount,
        innings = mapInningList(inningCount, scoreboard)
    )
    return NationalGameScore(
        topTeam = top,
        bottomTeam = bottom,
        inningList = inningList
    )
}

private fun mapSchool(
    schools: NationalGameScoreResponse.Schools,
    score: NationalGameScoreResponse.Score?,
    isSchoolOf: (NationalGameScoreResponse.School) -> Boolean
): NationalGameScore.Team? {
    // Only the first school matching the predicate is used.
    val school =
        schools.list.find { isSchoolOf(it) } ?: return null
    return mapSchool(school, score)
}

private fun mapSchool(
    school: NationalGameScoreResponse.School,
    score: NationalGameScoreResponse.Score?
): NationalGameScore.Team {
    return NationalGameScore.Team(
        name = school.name,
        totalScore = score?.score ?: ""
    )
}

private fun mapInningList(
    inningCount: Int,
    scoreboard: NationalGameScoreResponse.Scoreboard
): List<NationalGameScore.Inning> {
    // Entries are read by position from index 0, so inning i of the result is entry i of the
    // scoreboard list.
    return (0 until inningCount).map {
        val inning = scoreboard.inningList[it]

        NationalGameScore.Inning(
            top = mapScore(inning.topScore),
            bottom = mapScore(inning.bottomScore)
        )
    }
}

private fun mapScore(score: NationalGameScoreResponse.Score): NationalGameScore.Score {
    return NationalGameScore.Score(
        value = score.score ?: "",
        highlightVideoId = VkVideoId(score.highlightVideoId)
    )
}
