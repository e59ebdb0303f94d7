/*
 * Holds a tournament live notification: the day, the game, the round title and two optional teams.
 */
package jp.co.vk.ui.home.item

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId

data class HomeNationalTournamentLiveNotificationItem(
    val dayId: VkDayId,
    val gameId: VkGameId,
    val roundTitle: String,
    val team1: Team?,
    val team2: Team?
) {
    data class Team(
        val name: String,
        val localName: String
    )
}
