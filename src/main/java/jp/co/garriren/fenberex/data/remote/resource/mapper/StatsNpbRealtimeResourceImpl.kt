/*
 * Fetches a game's realtime data from SpblApi and converts the body's response field with
 * NpbRealtimeMapper. A successful call with an empty body gives null. A failed call logs its error
 * body through Timber and also gives null.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.model.stats.NpbRealtime

import timber.log.Timber

class StatsNpbRealtimeResourceImpl(
    private val api: SpblApi,
) : StatsNpbRealtimeResource {

    override suspend fun get(gameId: String): NpbRealtime? {
        val response = api.getStatsNpbRealtime(gameId)
        return if (response.isSuccessful) {
            response.body()?.let {
                NpbRealtimeMapper.map(it.response)
            }
        } else {
            Timber.e(response.errorBody()?.string().toString())
            null
        }
    }
}
