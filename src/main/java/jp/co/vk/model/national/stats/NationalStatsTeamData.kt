/*
 * Pairs two team summaries, each side carrying its id, name and integer counts per category.
 */
package jp.co.vk.model.national.stats

import jp.co.vk.model.national.VkNationalTeamId

data class NationalStatsTeamData(
    val team1: Team,
    val team2: Team
) {
    /**
     * Counts are Ints, so they can be compared directly.
     */
    data class Team(
        val id: VkNationalTeamId,
        val name: String,
        val hit: Int, // 安打
        val foreDeadBall: Int, // 四死球
        val stolenBase: Int, // 盗塁
        val bunt: Int, // 犠打
        val errorOnBase: Int, // 出塁エラー
        val strikeout: Int // 三振
    )
}
