/*
 * Keeps the extra-live list in one MutableStateFlow that starts at null, so set, getList, lookups
 * and observers all share the same current value.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.VkExtraLiveId
import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video.VkVideoList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class ExtraLiveLocalDataSourceImpl : ExtraLiveLocalDataSource {
    private val data = MutableStateFlow<VkVideoList?>(null)

    override fun set(e: VkVideoList?) {
        // StateFlow compares values by equality, so setting a list equal to the current one sends
        // nothing to observers.
        data.update { e }
    }

    override fun getList() = data.value

    /**
     * Returns null when no list is set or no video matches; if several videos share a live id, the
     * first in list order is returned.
     */
    override fun getExtraLive(liveId: VkExtraLiveId): VkVideo? =
        getList()?.firstOrNull {
            it.liveId == liveId
        }

    override fun observeList(): MutableStateFlow<VkVideoList?> = data
}
