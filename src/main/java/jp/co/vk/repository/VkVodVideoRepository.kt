/*
 * Contract for on-demand video data: categories that group videos, single groups and single
 * videos, each with get and set calls. A category can be watched by its position or by its title.
 */
package jp.co.vk.repository

import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.vod.VodVideoCategory
import jp.co.vk.model.vod.VodVideoGroup
import kotlinx.coroutines.flow.Flow

interface VkVodVideoRepository {
    /**
     * Overload that picks the category by position; the one at the end picks it by title.
     */
    fun observeVodVideoCategory(index: Int): Flow<VodVideoCategory?>

    /**
     * preferCache defaults to true, so a plain call asks for the cached list.
     */
    suspend fun getVodVideoCategoryList(preferCache: Boolean = true): List<VodVideoCategory>

    /**
     * With no argument, the category at index 0 is returned.
     */
    suspend fun getVodVideoCategory(index: Int = 0): VodVideoCategory?

    suspend fun getVodVideoGroup(groupId: String): VodVideoGroup?

    suspend fun getVodVideo(videoId: String): VkVideo?

    suspend fun setVodVideoGroup(group: VodVideoGroup)

    suspend fun setVodVideoCategory(category: VodVideoCategory)

    suspend fun setVodVideoCategoryList(categories: List<VodVideoCategory>)

    fun observeVodVideoCategory(title: String): Flow<VodVideoCategory?>
}
