/*
 * Models the XML score document: an optional final game status, the number of innings to display,
 * the two schools under the play element, and a scoreboard of innings. Each inning has a top and a
 * bottom score, and scores are kept as strings. The derived flags let callers pick the batting
 * side, spot the total row and keep only innings whose two halves are both filled.
 */
package jp.co.vk.service.remote.api.national.message

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "score")
data class NationalGameScoreResponse(
    @PropertyElement(name = "final_game_status")
    val finalGameStatus: String? = null,
    /** 表示イニング */
    @PropertyElement(name = "inning_num")
    val displayInningCount: Int,
    @Element(name = "play") val schools: Schools,
    @Element(name = "scoreboard") val scoreboard: Scoreboard,
) {

    @Xml
    data class School(
        @Attribute(name = "bat") val bat: String, // "first"(top), "last"(bottom)
        /** 学校名 */
        @PropertyElement(name = "team_name") val name: String,
    ) {
        /**
         * Only the exact values "first" and "last" are recognised, so any other bat value leaves
         * both isTop and isBottom false.
         */
        val isTop get() = bat == "first"
        val isBottom get() = bat == "last"
    }

    @Xml
    data class Schools(@Element(name = "school") val list: List<School>)

    @Xml
    data class Scoreboard(
        @Element(name = "inning") val inningList: List<Inning>,
    )

    @Xml
    data class Inning(
        /** inningNumber or "T"(合計) */
        @Attribute(name = "order") val order: String,
        @Element(name = "top") val topScore: Score,
        @Element(name = "bottom") val bottomScore: Score,
    ) {
        val isScoreTotal get() = order == "T"
        /**
         * An inning exists only when both halves carry a non-empty score, so a top score of "2"
         * with a missing or empty bottom score gives false.
         */
        val exists get() = topScore.isValid && bottomScore.isValid
    }

    @Xml
    data class Score(
        /** いったん文字列で受け取る */
        @PropertyElement(name = "score") val score: String? = null,
        @PropertyElement(name = "path") val highlightVideoId: String? = null,
    ) {
        /**
         * Null and empty count as no score, and no numeric parse happens here, so any non-empty
         * text such as "X" is valid.
         */
        val isValid get() = !score.isNullOrEmpty()
    }
}
