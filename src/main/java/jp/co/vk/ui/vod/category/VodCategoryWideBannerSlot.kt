/*
 * Renders a lazy-list item as a wide category banner with 32dp vertical padding, using a shared
 * map of image URLs whose load has failed.
 */
package jp.co.vk.ui.vod.category

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.dp

private class VodCategoryWideBannerSlot(
    private val failedBannerUrls: SnapshotStateMap<String, Unit>,
    private val bannerImageUrl: String,
    private val bannerCacheSession: String,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The error callback is remembered per URL and stores that URL in the snapshot map, so
        // readers recompose and then pass loadFailed as true.
        VodCategoryBanner(
            imageUrl = bannerImageUrl,
            cacheKeyExtra = bannerCacheSession,
            verticalPadding = 32.dp,
            loadFailed = failedBannerUrls.containsKey(bannerImageUrl),
            onImageLoadError = remember(bannerImageUrl) { { failedBannerUrls[bannerImageUrl] = Unit } }
        )
    }
}
