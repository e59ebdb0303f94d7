/*
 * Loads top-screen data from the cache or the API and exposes the cache as a flow. get reads the
 * cache only when asked. Otherwise it calls the API on the IO dispatcher, catches any thrown
 * error, and maps a successful body into TopData. Every failure path logs and returns null.
 */
package jp.co.garriren.fenberex.repository.top

import jp.co.garriren.fenberex.data.local.cache.TopDataCache
import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.model.top.TopData

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

import timber.log.Timber

class TopRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val topDataCache: TopDataCache,
    private val spblApi: SpblApi
) : TopRepository {

    override suspend fun get(useCache: Boolean): TopData? = coroutineScope {
        if (useCache && topDataCache.get() != null) {
            return@coroutineScope topDataCache.get()
        }

        // runCatching keeps a network or parsing exception from escaping, so a failure becomes a
        // null result instead of a crash.
        val result = withContext(ioDispatcher) {
            runCatching { spblApi.getTopInitializationInfo() }
        }

        if (result.isSuccess) {
            val response = result.getOrNull()
            // A response that arrived but is not successful, such as an HTTP error status, is
            // treated the same as a thrown error.
            if (response != null && response.isSuccessful) {
                val body = response.body()?.response
                if (body != null) {
                    return@coroutineScope TopData(
                        hasRichAd = body.ad.rich.isAvailable(),
                        primaryPickupList = body.primaryPickupList.mapArticleList(),
                        secondaryPickupList = body.secondaryPickupList.mapArticleList(),
                        timelineArticleList = body.timelineArticleList.mapArticleList(),
                        isScheduleLive = body.isScheduleLive,
                        scheduleDate = body.scheduleDate,
                        sectionList = body.sectionList.mapSectionList(),
                        infoList = body.informationList.mapInfoList(),
                    )
                }
            }
        }
        // This is reached when the call threw, the response was unsuccessful, or the body or its
        // response field was null. Only in the first case is exceptionOrNull non-null, so the
        // other cases log a null throwable.
        Timber.e(result.exceptionOrNull())
        null
    }

    override suspend fun save(topData: TopData) {
        topDataCache.save(topData)
    }

    override fun observe(): StateFlow<TopData?> = topDataCache.observe()
}
