/*
 * Supplies today's match schedule and the live flag. Observing, the live flag and saving all pass
 * straight through to a shared cache, while get chooses between that cache and the remote API. A
 * schedule fetched from the API is mapped to the domain model but not stored in the cache here, so
 * observers see it only after a caller passes it to save.
 */
package jp.co.garriren.fenberex.repository.schedule

import jp.co.garriren.fenberex.data.local.cache.ScheduleOfTodayCache
import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.model.schedule.ScheduleOfToday

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * 試合スケジュールのRepository実装
 */
internal class ScheduleRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val scheduleOfTodayCache: ScheduleOfTodayCache,
    private val spblApi: SpblApi,
) : ScheduleRepository {
    override val isLive: Boolean
        get() = scheduleOfTodayCache.getIsLive()
    
    override fun observe(): StateFlow<ScheduleOfToday?> {
        return scheduleOfTodayCache.observe()
    }

    /**
     * Returns a non-null StateFlow type where the interface declares a nullable one. Kotlin allows
     * this because StateFlow's type parameter is covariant.
     */
    override fun observeIsLive(): StateFlow<Boolean> {
        return scheduleOfTodayCache.observeIsLive()
    }

    override suspend fun save(scheduleOfToday: ScheduleOfToday) = scheduleOfTodayCache.save(scheduleOfToday)

    override fun saveIsLive(isLive: Boolean) = scheduleOfTodayCache.saveIsLive(isLive)

    override suspend fun get(useCache: Boolean): ScheduleOfToday? = coroutineScope {
        if (useCache) {
            // Only a non-null cached schedule returns early, so an empty cache still falls through
            // to the API call.
            scheduleOfTodayCache.get()?.let { return@coroutineScope it } // ロード済みの場合はキャッシュを返す
        }

        // api呼び出し
        val result = withContext(ioDispatcher) {
            // runCatching turns a thrown network exception into a failed Result, which is logged
            // below and returned as null instead of propagating to the caller.
            runCatching {
                spblApi.getScheduleOfToday()
            }
        }

        // result チェック
        result.getOrNull()?.let {
            if (it.isSuccessful) {
                it.body()?.let { resource -> return@coroutineScope resource.map() }
            }
        }

        // 取得できなかった場合はログを出してnull を返す
        Timber.e(result.exceptionOrNull())
        null
    }
}
