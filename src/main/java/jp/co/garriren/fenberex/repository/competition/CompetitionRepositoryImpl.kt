/*
 * Builds competition data from an in-memory cache and the remote API. observe and save go straight
 * to the cache. get can answer from the cache, and otherwise calls the API on the IO dispatcher
 * and maps the response. get never writes fetched data into the cache, so observers see new data
 * only after a caller passes it to save.
 */
package jp.co.garriren.fenberex.repository.competition

import jp.co.garriren.fenberex.data.local.cache.CompetitionDataCache
import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.model.competition.CompetitionData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import timber.log.Timber

class CompetitionRepositoryImpl(
    val ioDispatcher: CoroutineDispatcher,
    val compDataCache: CompetitionDataCache,
    val spblApi: SpblApi,
): CompetitionRepository {
    override fun observe(): StateFlow<CompetitionData?> {
        return compDataCache.observe()
    }

    override suspend fun get(useCache: Boolean): CompetitionData? = coroutineScope {
        // With useCache false the cache is skipped even when it holds data.
        if (useCache && compDataCache.get() != null) {
            return@coroutineScope compDataCache.get()
        }
        // runCatching turns a thrown network or parsing exception into a failed Result instead of
        // letting it reach the caller.
        val result = withContext(ioDispatcher) {
            runCatching { spblApi.getCompetitionData() }
        }
        // newData is null when the call threw, the HTTP status was not successful, or the body or
        // its response field is null.
        val newData = if (
            result.isSuccess &&
            result.getOrNull()?.isSuccessful == true
        ) {
            result.getOrNull()?.body()?.response
        } else {
            null
        }
        // For a non-2xx response exceptionOrNull is null, so the log line carries no exception,
        // and null is returned.
        newData?.map() ?: kotlin.run {
            Timber.e(result.exceptionOrNull())
            return@coroutineScope null
        }
    }

    override suspend fun save(e: CompetitionData) {
        compDataCache.save(e)
    }
}
