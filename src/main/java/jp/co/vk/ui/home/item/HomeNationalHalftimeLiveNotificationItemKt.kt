/*
 * Maps a nullable live detail and an image URL to a halftime notification item, or null.
 */
package jp.co.vk.ui.home.item

import jp.co.vk.ui.video.extra_live.item.ExtraLiveDetailItem

fun ExtraLiveDetailItem?.mapHomeNationalHalftimeLiveNotificationItem(
    imageUrl: String
) = this?.let {
    HomeNationalHalftimeLiveNotificationItem(
        liveId = liveId,
        imageUrl = imageUrl
    )
}
