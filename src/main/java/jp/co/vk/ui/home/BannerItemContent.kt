/*
 * Draws the banner area inside a list item, with 12dp spacers above and below, and hands banner
 * taps to the shared target handler.
 */
package jp.co.vk.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.home.view.BannerArea

internal class BannerItemContent(
    private val data: Home.Data,
    private val targetHandler: TargetHandler
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val banners = data.bannerState
        // With no banners nothing is emitted, not even the spacers, so an empty state leaves no
        // gap.
        if (banners.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            BannerArea(banners, targetHandler)
            Spacer(Modifier.height(12.dp))
        }
    }
}
