/*
 * Keeps up to 20 score lists in an LRU cache. After each save it publishes a copy of the whole
 * cache through a StateFlow, and observers map that copy down to one local id.
 */
package jp.co.vk.service.local.datasource

import androidx.collection.LruCache
import jp.co.vk.model.local.LocalGameScoreList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import timber.log.Timber

class LocalGameScoreLocalDataSourceImpl : LocalGameScoreLocalDataSource {

    private val cache = LruCache<String, LocalGameScoreList>(20)
    private val data = MutableStateFlow(mapOf<String, LocalGameScoreList>())

    override fun saveLocalGameScoreList(e: LocalGameScoreList) {
        // Saving a 21st distinct id evicts the least recently used entry, and observers of that id
        // then receive null.
        cache.put(e.localId, e)
        data.update {
            cache.snapshot()
        }
    }

    override fun observeLocalGameScoreList(localId: String): Flow<LocalGameScoreList?> = data.map {
        try {
            it[localId]
        } catch (e: Exception) {
            Timber.w(e)
            null
        }
    }
}
