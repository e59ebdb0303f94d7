/*
 * Shows a home-screen notification as one tappable image, loaded from the item's URL and sized by
 * a fixed aspect ratio.
 */
package jp.co.vk.ui.home.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.co.vk.ui.common_compose.VkImage
import jp.co.vk.ui.home.item.HomeNationalHalftimeLiveNotificationItem

@Composable
fun NationalHalftimeLiveNotification(item: HomeNationalHalftimeLiveNotificationItem, onClickWatchLive: () -> Unit) {
    // Height follows width at 2 to 1.136, so a 360dp-wide row is about 204dp tall.
    Box(modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(2f / 1.136f)) {
        // The image fills the box, so a tap anywhere on the banner calls onClickWatchLive.
        VkImage(
            model = item.imageUrl,
            contentDescription = "甲子園全国大会2部制",
            modifier = Modifier
                .fillMaxSize()
                .clickable(onClick = onClickWatchLive)
        )
    }
}
