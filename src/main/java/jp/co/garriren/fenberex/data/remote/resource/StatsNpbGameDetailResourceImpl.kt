/*
 * Fetches a game's detail from SpblApi and maps the body's response field with NpbGameDetailMapper
 * into NpbGameDetail.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.data.remote.resource.mapper.NpbGameDetailMapper
import jp.co.garriren.fenberex.model.stats.NpbGameDetail
import timber.log.Timber

class StatsNpbGameDetailResourceImpl(
    val spblApi: SpblApi
) : StatsNpbGameDetailResource {

    override suspend fun get(gameId: String): NpbGameDetail? {
        val response = spblApi.getStatsNpbGameDetail(gameId)
        return if (response.isSuccessful) {
            val getBody = response.body()
            when (getBody) {
                null -> null
                else -> NpbGameDetailMapper.map(getBody.response)
            }
        } else {
            // A failed call logs its error body and returns null, so callers get the same null
            // they would get for a missing body.
            Timber.e(response.errorBody()?.string().toString())
            null
        }
    }

}
