/*
 * Deserializes a game id, read from the JSON key game_id, together with a url string.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetGameLiveDataResponse(
    @SerialName("game_id") val gameId: Long,
    val url: String
)
