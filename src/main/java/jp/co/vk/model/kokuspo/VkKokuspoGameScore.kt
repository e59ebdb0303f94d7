package jp.co.vk.model.kokuspo

import jp.co.vk.model.VkGameId

/** 試合スコア. */
data class VkKokuspoGameScore(
    /** 試合ID. */
    val gameId: VkGameId,

    /** 上段のチーム. */
    val topTeam: Team,

    /** 下段のチーム. */
    val bottomTeam: Team,

    /** 表示するイニング数. */
    val displayInningCount: Int
) {
    /** イニングの得点. */
    data class Inning(
        /** このイニングの得点. */
        val score: String
    )

    /**
     * チーム.
     *
     * @param name チーム名
     * @param totalScore 合計得点
     * @param inningList 得点情報
     */
    data class Team(
        val name: String,
        val totalScore: String,
        val inningList: List<Inning>
    )
}
