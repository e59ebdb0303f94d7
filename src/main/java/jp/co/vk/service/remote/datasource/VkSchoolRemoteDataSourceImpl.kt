/*
 * Fetches school and prefecture data from the remote API and sends follow requests, turning each
 * response into model types through the mapper functions. Each method wraps one suspend API call
 * in coroutineScope, which returns the block's value and lets any exception from the call reach
 * the caller. The follow methods unwrap the typed ids into raw values before they build the
 * request.
 */
package jp.co.vk.service.remote.datasource

import javax.inject.Inject

import jp.co.vk.model.prefecture.VkPrefecture
import jp.co.vk.model.prefecture.VkPrefectureId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.school.VkSchoolList
import jp.co.vk.service.remote.api.VkSpblApi
import jp.co.vk.service.remote.api.message.FollowVkPrefectureRequest
import jp.co.vk.service.remote.api.message.FollowVkSchoolRequest
import jp.co.vk.service.remote.mapper.map
import jp.co.vk.service.remote.mapper.mapVkPrefectureList
import jp.co.vk.service.remote.mapper.mapVkSchoolList

import kotlinx.coroutines.coroutineScope

class VkSchoolRemoteDataSourceImpl @Inject constructor(private val vkSpblApi: VkSpblApi) :
    VkSchoolRemoteDataSource {

    /**
     * Returns only the version field of the response; the master data itself is loaded by
     * getSchoolMasterData.
     */
    override suspend fun getSchoolMasterVersion(): Int = coroutineScope {
        vkSpblApi.getVkSchoolMasterDataVersion().version
    }

    override suspend fun getSchoolMasterData(): List<VkPrefecture> = coroutineScope {
        vkSpblApi.getVkSchoolMasterData().map()
    }

    override suspend fun getFollowingSchools(): VkSchoolList = coroutineScope {
        vkSpblApi.getVkFollowingSchools().mapVkSchoolList()
    }

    /**
     * The follow call answers with a school list, which is mapped the same way as in
     * getFollowingSchools.
     */
    override suspend fun followSchools(schoolIds: List<VkSchoolId>): VkSchoolList = coroutineScope {
        val request = FollowVkSchoolRequest(
            schoolIds = schoolIds.map { it.value }
        )
        vkSpblApi.followVkSchool(request).mapVkSchoolList()
    }

    override suspend fun getFollowingPrefectures(): List<VkPrefecture> = coroutineScope {
        vkSpblApi.getVkFollowingPrefectures().mapVkPrefectureList()
    }

    override suspend fun followPrefectures(prefectureIds: List<VkPrefectureId>): List<VkPrefecture> =
        coroutineScope {
            // Prefecture ids are sent in the request's localIds field.
            val request = FollowVkPrefectureRequest(
                localIds = prefectureIds.map { it.value }
            )
            vkSpblApi.followVkPrefecture(request).mapVkPrefectureList()
        }

}
