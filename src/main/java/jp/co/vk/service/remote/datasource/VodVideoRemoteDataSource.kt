/*
 * Declares suspending remote reads for the VOD category list and one video group by id.
 */
package jp.co.vk.service.remote.datasource

import jp.co.vk.model.vod.VodVideoCategory
import jp.co.vk.model.vod.VodVideoGroup

interface VodVideoRemoteDataSource {

    suspend fun getCategoryList(): List<VodVideoCategory>

    suspend fun getVideoGroup(groupId: String): VodVideoGroup
}
