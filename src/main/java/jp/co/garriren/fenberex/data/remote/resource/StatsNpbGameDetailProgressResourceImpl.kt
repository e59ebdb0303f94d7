/*
 * Fetches a game's progress from SpblApi and maps the body's response field with
 * NpbScorePlayMapper. A successful call without a body returns null. An unsuccessful call also
 * returns null, after its error body text is logged.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.data.remote.resource.mapper.NpbScorePlayMapper
import jp.co.garriren.fenberex.model.stats.NpbGameDetailProgress
import timber.log.Timber

class StatsNpbGameDetailProgressResourceImpl(
    val spblApi: SpblApi
) : StatsNpbGameDetailProgressResource {

    override suspend fun get(gameId: String): NpbGameDetailProgress? {
        val response = spblApi.getStatsNpbGameProgress(gameId)
        return if (response.isSuccessful) {
            val getBody = response.body()
            when (getBody) {
                null -> null
                else -> NpbScorePlayMapper.map(getBody.response)
            }
        } else {
            Timber.e(response.errorBody()?.string().toString())
            null
        }
    }

}
