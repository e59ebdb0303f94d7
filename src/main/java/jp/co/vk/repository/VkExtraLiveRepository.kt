package jp.co.vk.repository

import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video.VkVideoList
import kotlinx.coroutines.flow.Flow

interface VkExtraLiveRepository {
    suspend fun getList(): VkVideoList?
    suspend fun setList(list: VkVideoList?)
    /**
     * preferCache defaults to false here, unlike getBookmarkList, where it defaults to true.
     */
    suspend fun getExtraLive(liveId: String, preferCache: Boolean = false): VkVideo?
    fun observeList(): Flow<VkVideoList?>
    fun observeExtraLive(liveId: String): Flow<VkVideo?>
}
