/*
 * Fetches the latest NPB score stats from SpblApi and maps a successful body through
 * TopNpbStatsMapper into TopNpbStats; an error response logs its error body through Timber and
 * returns null.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.data.remote.resource.mapper.TopNpbStatsMapper
import jp.co.garriren.fenberex.model.top.stats.TopNpbStats
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

class NpbStatsResource(
    private val api: SpblApi
) {

    suspend fun get(): TopNpbStats? = coroutineScope {
        api.getNpbLatestScoreStats().run {
            if (isSuccessful) {
                // A successful response with no body also yields null.
                body()?.let { TopNpbStatsMapper.map(it.response) }
            } else {
                Timber.e(errorBody()?.string().toString())
                null
            }
        }
    }
}
