/*
 * Declares in-memory access to one extra-live video list: replace or read it, find a video by live
 * id, and observe changes.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.VkExtraLiveId
import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video.VkVideoList
import kotlinx.coroutines.flow.Flow

interface ExtraLiveLocalDataSource {

    fun set(e: VkVideoList?)

    fun getList(): VkVideoList?

    fun getExtraLive(liveId: VkExtraLiveId): VkVideo?

    fun observeList(): Flow<VkVideoList?>
}
