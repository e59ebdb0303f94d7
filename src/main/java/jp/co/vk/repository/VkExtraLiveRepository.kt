/*
 * Contract for the extra live video list: read it, replace or clear it (setList accepts null),
 * observe it, and fetch or observe a single live by ID.
 */
package jp.co.vk.repository

import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video.VkVideoList
import kotlinx.coroutines.flow.Flow
import jp.co.vk.model.VkExtraLiveId

interface VkExtraLiveRepository {
    suspend fun getList(): VkVideoList?
    suspend fun setList(list: VkVideoList?)
    suspend fun getExtraLive(liveId: VkExtraLiveId, preferCache: Boolean = false): VkVideo?
    fun observeList(): Flow<VkVideoList?>
    fun observeExtraLive(liveId: VkExtraLiveId): Flow<VkVideo?>
}
