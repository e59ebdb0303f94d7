/*
 * Contract for a local cache of VOD categories and their video groups: suspend getters and setters
 * plus an observable category list.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.vod.VodVideoCategory
import jp.co.vk.model.vod.VodVideoGroup

import kotlinx.coroutines.flow.Flow

interface VodVideoLocalDataSource {

    suspend fun getCategoryList(): List<VodVideoCategory>?

    suspend fun setCategoryList(e: List<VodVideoCategory>)

    fun observeCategoryList(): Flow<List<VodVideoCategory>?>

    /**
     * Looks up by list position, not by category id.
     */
    suspend fun getCategory(index: Int): VodVideoCategory?

    suspend fun setCategory(e: VodVideoCategory)

    suspend fun getVideoGroup(groupId: String): VodVideoGroup?

    suspend fun setVideoGroup(e: VodVideoGroup)

    suspend fun getVideo(videoId: String): VkVideo?
}
