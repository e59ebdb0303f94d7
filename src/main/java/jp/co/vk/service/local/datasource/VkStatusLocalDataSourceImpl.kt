/*
 * Bridges a persisted status store and the VkStatus model: reads convert records from the store's
 * status flow with the map extension, and writes copy the model's fields into the store in one
 * update block.
 */
package jp.co.vk.service.local.datasource

import jp.co.garriren.fenberex.data.local.persistence.VkStatusPersistence
import jp.co.vk.model.status.VkStatus
import jp.co.vk.service.local.mapper.map

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class VkStatusLocalDataSourceImpl(
    private val vkStatusPersistence: VkStatusPersistence
) : VkStatusLocalDataSource {

    /**
     * Takes only the first emission and converts it, or returns null if the flow ends without
     * emitting.
     */
    override suspend fun get(): VkStatus? {
        return vkStatusPersistence
            .status
            .firstOrNull()
            ?.map()
    }

    /**
     * Season status and ad tag are stored as their raw values.
     */
    override suspend fun set(e: VkStatus) {
        vkStatusPersistence
            .update {
                this.status = e.seasonStatus.value
                this.apiServiceBaseUrl = e.apiServiceBaseUrl
                this.adTagUrl = e.videoAdTagUrl.adTagUrl
                this.isNoticeEnabled = e.isNoticeEnabled
                this.isCarouselEnabled = e.isCarouselEnabled
                this.isBannerEnabled = e.isBannerEnabled
                this.isMiddleBannerEnabled = e.isMiddleBannerEnabled
                this.isHomeCalendarEnabled = e.isHomeCalendarEnabled
                this.isLiveCalendarEnabled = e.isLiveCalendarEnabled
                this.isYellCommentEnabled = e.isYellCommentEnabled
            }
    }

    /**
     * Converts every emission, so collectors follow each stored change.
     */
    override fun observe(): Flow<VkStatus> {
        return vkStatusPersistence
            .status
            .map { it.map() }
    }
}
