/*
 * Contract for prefecture filter and follow state, each offered as Flows to watch and as one-shot
 * suspend reads.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.prefecture.VkKanaCapitalIndex
import jp.co.vk.model.prefecture.VkPrefectureFilter
import jp.co.vk.model.prefecture.VkPrefectureFollow
import jp.co.vk.model.prefecture.VkPrefectureId
import jp.co.vk.model.prefecture.VkPrefectureLocalFilterState
import kotlinx.coroutines.flow.Flow

interface VkPrefectureLocalDataSource {
    fun observeSelectedFilters(): Flow<List<VkPrefectureLocalFilterState>>

    suspend fun getFilters(): List<VkPrefectureLocalFilterState>

    /**
     * Takes VkPrefectureFilter values, which is a different type from the
     * VkPrefectureLocalFilterState that the reads return.
     */
    suspend fun updateFilters(filters: List<VkPrefectureFilter>)

    fun observeAllFollowList(): Flow<List<VkPrefectureFollow>>

    fun observeSelectedFollowList(): Flow<List<VkPrefectureFollow>>

    suspend fun getSelectedFollowList(): List<VkPrefectureFollow>

    fun observeFollow(id: VkPrefectureId): Flow<VkPrefectureFollow?>

    /**
     * Unlike the other reads, this one is scoped to a single prefecture id.
     */
    suspend fun getKanaCapitalIndexList(id: VkPrefectureId): List<VkKanaCapitalIndex>

    suspend fun getFollowList(): List<VkPrefectureFollow>

    suspend fun setFollowedOnly(ids: List<VkPrefectureId>)
}
