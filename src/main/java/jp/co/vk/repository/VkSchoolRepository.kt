/*
 * Contract for the school and prefecture data the app follows and filters, given both as Flow
 * streams that keep emitting and as suspend calls that return one snapshot. Data runs from
 * prefecture to school: getKanaCapitalIndexList turns a prefecture id into kana indexes, and each
 * index then keys getFollowList and getSchoolFilterList. Filter changes come back through
 * updatePrefectureFilterList and updateSchoolFilterList. Follow state can be changed one school at
 * a time, in bulk, or per prefecture, and the sync methods and the remote fetch refresh it.
 */
package jp.co.vk.repository

import jp.co.vk.model.prefecture.VkKanaCapitalIndex
import jp.co.vk.model.prefecture.VkPrefectureEvent
import jp.co.vk.model.prefecture.VkPrefectureFilter
import jp.co.vk.model.prefecture.VkPrefectureFollow
import jp.co.vk.model.prefecture.VkPrefectureId
import jp.co.vk.model.prefecture.VkPrefectureLocalFilterState
import jp.co.vk.model.school.VkSchoolEvent
import jp.co.vk.model.school.VkSchoolFilter
import jp.co.vk.model.school.VkSchoolFollowState
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.school.VkSchoolLocalFilterState
import kotlinx.coroutines.flow.Flow

interface VkSchoolRepository {
    fun observeAllPrefectureFollowList(): Flow<List<VkPrefectureFollow>>

    suspend fun getAllPrefectureFollowList(): List<VkPrefectureFollow>

    fun observeSelectedPrefectureFollowList(): Flow<List<VkPrefectureFollow>>

    suspend fun getSelectedPrefectureFollowList(): List<VkPrefectureFollow>

    fun observePrefectureFilterList(): Flow<List<VkPrefectureLocalFilterState>>

    suspend fun getAllPrefectureFilterList(): List<VkPrefectureLocalFilterState>

    fun observeSchoolEvent(): Flow<VkSchoolEvent>

    fun observePrefectureEvent(): Flow<VkPrefectureEvent>

    suspend fun updatePrefectureFilterList(filters: List<VkPrefectureFilter>)

    suspend fun getKanaCapitalIndexList(prefectureId: VkPrefectureId): List<VkKanaCapitalIndex>

    /**
     * Emits null while the given school has no follow state to report.
     */
    fun observeFollowState(schoolId: VkSchoolId): Flow<VkSchoolFollowState?>

    suspend fun follow(schoolId: VkSchoolId)

    suspend fun unfollow(schoolId: VkSchoolId)

    /**
     * Overload of follow for many schools in one suspend call.
     */
    suspend fun follow(schoolIds: List<VkSchoolId>)

    suspend fun getFollowList(kanaCapitalIndex: VkKanaCapitalIndex): List<VkSchoolFollowState>

    fun observeSchoolFilterList(): Flow<List<VkSchoolLocalFilterState>>

    suspend fun getSchoolFilterList(kanaCapitalIndex: VkKanaCapitalIndex): List<VkSchoolLocalFilterState>

    suspend fun updateSchoolFilterList(filters: List<VkSchoolFilter>)

    fun observeSelectedFollowList(): Flow<List<VkSchoolFollowState>>

    suspend fun getSelectedFollowList(): List<VkSchoolFollowState>

    suspend fun getSelectedSchoolFilterList(): List<VkSchoolLocalFilterState>

    suspend fun syncFollowState()

    suspend fun syncPrefectureFollowState()

    suspend fun followPrefectures(prefectures: List<VkPrefectureFollow>)

    /**
     * force defaults to false, so callers that leave it out take the non-forced path.
     */
    suspend fun fetchAllPrefectureAndSchoolFromRemote(force: Boolean = false)
}
