/*
 * Contract for school filter and follow state, read either per prefecture and kana capital or
 * across all selected schools, as Flows or one-shot reads.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.prefecture.VkPrefectureId
import jp.co.vk.model.school.VkSchoolFilter
import jp.co.vk.model.school.VkSchoolFollowState
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.school.VkSchoolLocalFilterState
import kotlinx.coroutines.flow.Flow

interface VkSchoolLocalDataSource {
    fun observeSelectedFilters(): Flow<List<VkSchoolLocalFilterState>>

    suspend fun getSelectedFilters(): List<VkSchoolLocalFilterState>

    /**
     * Scoped by prefecture id and kana capital string, while getSelectedFilters takes no scope.
     */
    suspend fun getFilters(prefectureId: VkPrefectureId, kanaCapital: String): List<VkSchoolLocalFilterState>

    suspend fun updateFilters(filters: List<VkSchoolFilter>)

    fun observeSelectedFollowList(): Flow<List<VkSchoolFollowState>>

    suspend fun getSelectedFollowList(): List<VkSchoolFollowState>

    suspend fun getFollowList(prefectureId: VkPrefectureId, kanaCapital: String): List<VkSchoolFollowState>

    /**
     * Watches a single school by its id, and its element type is nullable.
     */
    fun observeFollow(id: VkSchoolId): Flow<VkSchoolFollowState?>

    suspend fun setFollowedOnly(ids: List<VkSchoolId>)
}
