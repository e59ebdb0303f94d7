/*
 * Serializable pairing of an integer id with a name; both have no defaults, so both are required
 * when decoding.
 */
package jp.co.garriren.fenberex.data.remote.api.anyteam.messages

import kotlinx.serialization.Serializable

@Serializable
data class Opponent(
    val id: Int,
    val name: String
)
