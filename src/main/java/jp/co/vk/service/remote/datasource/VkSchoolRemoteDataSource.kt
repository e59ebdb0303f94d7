/*
 * Declares the school and prefecture calls: master data and its version, follow queries and follow
 * updates, all suspending for remote work.
 */
package jp.co.vk.service.remote.datasource

import jp.co.vk.model.prefecture.VkPrefecture
import jp.co.vk.model.prefecture.VkPrefectureId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.school.VkSchoolList

interface VkSchoolRemoteDataSource {
    suspend fun getSchoolMasterVersion(): Int
    suspend fun getSchoolMasterData(): List<VkPrefecture>
    suspend fun getFollowingPrefectures(): List<VkPrefecture>
    suspend fun getFollowingSchools(): VkSchoolList
    /**
     * Follow updates take id lists but return full VkPrefecture and VkSchoolList models.
     */
    suspend fun followPrefectures(prefectureIds: List<VkPrefectureId>): List<VkPrefecture>
    suspend fun followSchools(schoolIds: List<VkSchoolId>): VkSchoolList
}
