package jp.co.garriren.fenberex.repository.top

import jp.co.garriren.fenberex.model.top.TopData

import kotlinx.coroutines.flow.StateFlow

interface TopRepository {
    /**
     * Returns null on failure. With useCache, a cached value skips the network.
     */
    suspend fun get(useCache: Boolean = false): TopData?
    suspend fun save(topData: TopData)
    fun observe(): StateFlow<TopData?>
}
