/*
 * Describes one game side by numeric ids, display names, and a score kept as text.
 */
package jp.co.garriren.fenberex.model.vk.game

data class NationalStand(
    val hvId: Int,
    val rootingStandId: Int,
    val teamId: Int,
    val localName: String,
    val districtName: String,
    val score: String,
    val name: String,
    val shortenedName: String
)
