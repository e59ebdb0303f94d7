/*
 * Holds the batting orders of two teams, each with its VkNationalTeamId, name and player list.
 * Players keep batNo and position as strings and carry an isAtBat flag.
 */
package jp.co.vk.model.national.stats

import jp.co.vk.model.national.VkNationalTeamId

data class NationalStatsBattingOrder(
    val team1: Team,
    val team2: Team
) {
    /**
     * 選手
     */
    data class Player(
        val batNo: String,
        val position: String,
        val name: String,
        val isAtBat: Boolean,
    )

    /**
     * チーム
     */
    data class Team(
        val id: VkNationalTeamId,
        val name: String,
        val players: List<Player>
    )
}
