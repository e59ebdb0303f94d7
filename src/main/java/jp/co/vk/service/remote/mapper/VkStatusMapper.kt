package jp.co.vk.service.remote.mapper

import jp.co.vk.model.VkAdTagUrl
import jp.co.vk.model.status.VkSeasonStatus
import jp.co.vk.model.status.VkStatus
import jp.co.vk.service.remote.api.message.StatusResponse

fun StatusResponse.map(): VkStatus {
    // existMiniPlayer is always true whatever the response says, and recommendVersion comes only
    // from the Android bucket.
    return VkStatus(
        requiredVersion = VkSeasonStatus.find(status),
        recommendVersion = bucket.android,
        adTagUrl = VkAdTagUrl(adTagUrl.url),
        existMiniPlayer = true
    )
}
