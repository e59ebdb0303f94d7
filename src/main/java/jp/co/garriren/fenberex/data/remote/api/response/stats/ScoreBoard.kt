package jp.co.garriren.fenberex.data.remote.api.response.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * スコアボード
 */
@Serializable
data class ScoreBoard(
        /** 先攻チームコード */
        @SerialName("bat_first_team_code")
        val visitorTeamCode: Long,
        /** 対戦相手チームコード */
        @SerialName("field_first_team_code")
        val homeTeamCode: Long,
        /** イニングごとの得点 */
        val innings: List<Inning>,
        /** 全イニングのサマリ */
        val summary: AllSummary
) {
    /**
     * Scores stay strings exactly as received. Unlike Summary counts, they are not parsed to Int
     * here.
     */
    @Serializable
    data class Inning(
            /** イニング番号 */
            @SerialName("number")
            val inningNumber: Int,
            /** スコア(先攻チーム) */
            @SerialName("bat_first_score")
            val visitorTeamScore: String,
            /** スコア(対戦相手チーム) */
            @SerialName("field_first_score")
            val homeTeamScore: String
    )

    /**
     * The bat-first team is the visitor and bats in the top half, so VISITOR and TOP share 1, and
     * HOME and BOTTOM share 2. Keep each pair equal.
     */
    object InningSide {
        const val VISITOR = 1
        const val TOP = 1
        const val HOME = 2
        const val BOTTOM = 2
    }

    @Serializable
    data class Summary(
            /** 得点 */
            val run: Int,
            /** 安打 */
            val hit: Int,
            /** エラー */
            val error: Int
    )

    /**
     * The bat_first totals map to visitor and field_first to home, matching the team codes above.
     */
    @Serializable
    data class AllSummary(
            /** サマリ(先攻チーム) */
            @SerialName("bat_first")
            val visitor: Summary,
            /** サマリ(対戦相手チーム) */
            @SerialName("field_first")
            val home: Summary
    )
}
