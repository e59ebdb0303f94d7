/*
 * Builds a game's detail record from the batter record call on SpblApi, mapped by
 * StatsNpbGameDetailRecordBattersMapper.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.data.remote.resource.mapper.StatsNpbGameDetailRecordBattersMapper
import jp.co.garriren.fenberex.model.stats.StatsDetailRecord
import timber.log.Timber

class StatsNpbGameDetailRecordResourceImpl(
    val spblApi: SpblApi
) : StatsNpbGameDetailRecordResource {

    override suspend fun get(gameId: String): StatsDetailRecord? {
        val response = spblApi.getStatsNpbGameRecordBatter(gameId)
        return if (response.isSuccessful) {
            val getBody = response.body()
            when (getBody) {
                // A missing body is treated like a failure and returns null, but without a log
                // line.
                null -> null
                else -> StatsNpbGameDetailRecordBattersMapper.map(getBody.response)
            }
        } else {
            // Only unsuccessful responses are logged, using the error body text or "null" when
            // there is none.
            Timber.e(response.errorBody()?.string().toString())
            null
        }
    }

}
