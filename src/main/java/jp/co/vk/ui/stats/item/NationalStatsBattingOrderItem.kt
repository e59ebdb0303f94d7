/*
 * Models two national teams' batting orders for the stats screen and derives, once, a list pairing
 * the players who share a batting slot.
 */
package jp.co.vk.ui.stats.item

import jp.co.vk.model.national.VkNationalTeamId
import okhttp3.internal.toImmutableList

data class NationalStatsBattingOrderItem(val team1: Team, val team2: Team) {

    // Lines up both teams by batting slot; the shorter side is padded with null.
    val pairs by lazy {
        // Takes the longer roster's size so no player is dropped: 9 and 10 players give 10 pairs,
        // the tenth with a null left player.
        val count = team1.players.size.coerceAtLeast(team2.players.size)
        val result = mutableListOf<PlayerPair>()
        repeat(count) { index ->
            result += PlayerPair(
                leftPlayer = team1.players.getOrNull(index),
                rightPlayer = team2.players.getOrNull(index),
            )
        }
        result.toImmutableList()
    }

    data class Team(val id: VkNationalTeamId, val name: String, val players: List<Player>)

    data class Player(val batNo: String, val position: String, val name: String, val isAtBat: Boolean)

    data class PlayerPair(val leftPlayer: Player?, val rightPlayer: Player?)
}
