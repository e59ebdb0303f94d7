/*
 * Keeps related article lists in a size-bounded LRU cache and copies its contents into a StateFlow
 * map after each save, so observers of a key see both updates and evictions.
 */
package jp.co.garriren.fenberex.data.local.cache

import androidx.collection.LruCache
import jp.co.garriren.fenberex.model.article.RelatedArticle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class RelatedArticleListCacheImpl(
    cacheSize: Int = 10
) : RelatedArticleListCache {

    /**
     * Holds at most cacheSize entries (10 by default), each counting as 1 because sizeOf is not
     * overridden. Saving an eleventh distinct key evicts the least recently used one, and a get
     * counts as a use.
     */
    private val lruCache = LruCache<String, List<RelatedArticle>>(cacheSize)
    private val memCache = MutableStateFlow<Map<String, List<RelatedArticle>>>(mapOf())

    override fun observe(key: String): Flow<List<RelatedArticle>?> = memCache.map { it[key] }

    override fun get(key: String): List<RelatedArticle>? = lruCache[key]

    override fun save(key: String, e: List<RelatedArticle>) {
        lruCache.put(key, e)
        // The snapshot copies the LRU contents, so an evicted key is missing from the map and its
        // observe flow emits null. Every save republishes the map, so every key's observe flow
        // emits again, even when its list is unchanged.
        memCache.update { lruCache.snapshot() }
    }
}
