package jp.co.vk.service.local.mapper

import jp.co.garriren.fenberex.data.local.persistence.VkImmutableStatus
import jp.co.vk.model.VkAdTagUrl
import jp.co.vk.model.status.VkSeasonStatus
import jp.co.vk.model.status.VkStatus

/**
 * isSeasonStatusFetched is false only for a raw status of 0, which VkSeasonStatus.find still
 * receives.
 */
internal fun VkImmutableStatus.map() = VkStatus(
    seasonStatus = VkSeasonStatus.find(status),
    apiServiceBaseUrl = apiServiceBaseUrl,
    videoAdTagUrl = VkAdTagUrl(adTagUrl),
    isSeasonStatusFetched = status != 0,
    isNoticeEnabled = isNoticeEnabled,
    isCarouselEnabled = isCarouselEnabled,
    isBannerEnabled = isBannerEnabled,
    isMiddleBannerEnabled = isMiddleBannerEnabled,
    isHomeCalendarEnabled = isHomeCalendarEnabled,
    isLiveCalendarEnabled = isLiveCalendarEnabled,
    isYellCommentEnabled = isYellCommentEnabled
)
