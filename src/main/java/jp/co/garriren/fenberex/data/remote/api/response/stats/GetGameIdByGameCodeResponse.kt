/*
 * Deserializes a status plus a games list, and exposes the first game's id as gameId.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetGameIdByGameCodeResponse(val status: ApiStatus, val response: Response) {
    @Serializable
    data class Response(
        @SerialName("games")
        private val _games: List<Game>
    ) {
        /**
         * This is null when the games list is empty, and entries after the first are ignored.
         */
        val gameId get() = if (_games.isNotEmpty()) _games[0].id else null
    }

    @Serializable
    data class Game(val id: Long)
}
