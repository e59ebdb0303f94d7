/*
 * Stores game details in a bounded android.util.LruCache and mirrors its contents into a StateFlow
 * map that is rebuilt from a snapshot after each save.
 */
package jp.co.garriren.fenberex.data.local.cache

import android.util.LruCache
import jp.co.garriren.fenberex.model.stats.NpbGameDetail
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class StatsNpbGameDetailCacheImpl(
    cacheSize: Int = 10
) : StatsNpbGameDetailCache {
    /**
     * Holds up to cacheSize entries (10 by default), each counting as 1. Putting an eleventh key
     * drops the least recently used one, and a get counts as a use.
     */
    private val lruCache = LruCache<String, NpbGameDetail>(cacheSize)
    private val memCache = MutableStateFlow<Map<String, NpbGameDetail>>(mapOf())

    override fun observe(key: String): Flow<NpbGameDetail?> = memCache.map { it[key] }

    override fun get(key: String): NpbGameDetail? = lruCache[key]

    override fun save(key: String, e: NpbGameDetail) {
        lruCache.put(key, e)
        // Republishing the snapshot after the put means observers of an evicted key receive null,
        // and every key's observer is notified again on each save.
        memCache.update { lruCache.snapshot() }
    }
}
