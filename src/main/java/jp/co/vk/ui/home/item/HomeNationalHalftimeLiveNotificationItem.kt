/*
 * Pairs a VkExtraLiveId live identifier with an image URL string.
 */
package jp.co.vk.ui.home.item

import jp.co.vk.model.VkExtraLiveId

data class HomeNationalHalftimeLiveNotificationItem(
    val liveId: VkExtraLiveId,
    val imageUrl: String,
)
