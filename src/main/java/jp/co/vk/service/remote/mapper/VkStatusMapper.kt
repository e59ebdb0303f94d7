package jp.co.vk.service.remote.mapper

import jp.co.vk.model.VkAdTagUrl
import jp.co.vk.model.status.VkSeasonStatus
import jp.co.vk.model.status.VkStatus
import jp.co.vk.service.remote.api.message.StatusResponse

fun StatusResponse.map(): VkStatus {
    // The Android bucket is the base URL of the other VK APIs.
    return VkStatus(
        seasonStatus = VkSeasonStatus.find(status),
        apiServiceBaseUrl = bucket.android,
        videoAdTagUrl = VkAdTagUrl(adTagUrl.url),
        isSeasonStatusFetched = true
    )
}
