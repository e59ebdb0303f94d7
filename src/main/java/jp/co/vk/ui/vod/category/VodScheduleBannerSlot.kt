/*
 * Renders a lazy-list item that shows the schedule image through the category banner with 12dp
 * vertical padding and a shared map of failed URLs.
 */
package jp.co.vk.ui.vod.category

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.dp

private class VodScheduleBannerSlot(
    private val failedBannerUrls: SnapshotStateMap<String, Unit>,
    private val scheduleImageUrl: String,
    private val bannerCacheSession: String,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The error callback is remembered per URL and stores that URL in the snapshot map, so
        // readers recompose and then pass loadFailed as true.
        VodCategoryBanner(
            imageUrl = scheduleImageUrl,
            cacheKeyExtra = bannerCacheSession,
            verticalPadding = 12.dp,
            loadFailed = failedBannerUrls.containsKey(scheduleImageUrl),
            onImageLoadError = remember(scheduleImageUrl) { { failedBannerUrls[scheduleImageUrl] = Unit } }
        )
    }
}
