/*
 * Sets the contract for competition data. observe exposes the current value as a StateFlow, get
 * loads the data and may use the memory cache, and save stores a value.
 */
package jp.co.garriren.fenberex.repository.competition

import jp.co.garriren.fenberex.model.competition.CompetitionData
import kotlinx.coroutines.flow.StateFlow

interface CompetitionRepository {
    fun observe(): StateFlow<CompetitionData?>
    /**
     * useCacheがtrueの時にはmemoryキャッシュが存在していれば対象キャッシュを返す.
     * @param useCache キャッシュ検索をするかどうか
     */
    suspend fun get(useCache: Boolean = false): CompetitionData?
    suspend fun save(e: CompetitionData)
}
