/*
 * Stores game details keyed by string, with index-style get, a per-key observe flow and save; null
 * means no entry.
 */
package jp.co.garriren.fenberex.data.local.cache

import jp.co.garriren.fenberex.model.stats.NpbGameDetail
import kotlinx.coroutines.flow.Flow

interface StatsNpbGameDetailCache {
    fun observe(key: String): Flow<NpbGameDetail?>
    operator fun get(key: String): NpbGameDetail?
    fun save(key: String, e: NpbGameDetail)
}
