/*
 * Fetches stats from SpblApi and maps the response payload to StatsCategories, or logs the error
 * body and returns null on HTTP failure.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.data.remote.resource.mapper.StatsMapper
import jp.co.garriren.fenberex.model.stats.StatsCategories
import timber.log.Timber

class StatsResourceImpl(private val api: SpblApi) : StatsResource {
    override suspend fun get(): StatsCategories? {
        val response = api.getStats()
        if (response.isSuccessful) {
            return response.body()
                ?.run { StatsMapper.map(this.response) }
        } else {
            Timber.e(response.errorBody()?.string().toString())
        }
        // Reached only after a logged error, since the success branch always returns, even null.
        return null
    }
}
