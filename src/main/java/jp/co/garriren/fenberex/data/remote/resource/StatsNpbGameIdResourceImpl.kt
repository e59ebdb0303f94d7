/*
 * Looks up an NpbGameId for a game code through SpblApi, returning null when the call fails or the
 * body lacks an ID.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.data.remote.api.response.stats.GetGameIdByGameCodeResponse
import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.model.stats.NpbGameId
import timber.log.Timber

class StatsNpbGameIdResourceImpl(private val api: SpblApi) : StatsNpbGameIdResource {
    override suspend fun get(gameCode: String): NpbGameId? {
        val response = api.getGameIdByGameCodeResponse(gameCode)
        if (response.isSuccessful) {
            return response.body()?.response?.gameId?.let { NpbGameId.from(it) }
        } else {
            // On HTTP failure the error body is logged, and toString turns a missing body into the
            // text "null".
            Timber.e(response.errorBody()?.string().toString())
        }
        return null
    }
}
