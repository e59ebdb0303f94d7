/*
 * Integer team totals for two teams side by side, both required, unlike the nullable sides of
 * NationalStatsPitcherInfoItem.
 */
package jp.co.vk.ui.stats.item

import jp.co.vk.model.national.VkNationalTeamId

data class NationalStatsTeamDataItem(
    val team1: Team,
    val team2: Team,
) {
    data class Team(
        val id: VkNationalTeamId,
        val name: String,
        val hit: Int,
        val foreDeadBall: Int,
        val stolenBase: Int,
        val bunt: Int,
        val errorOnBase: Int,
        val strikeout: Int,
    )
}
