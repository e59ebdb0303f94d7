/*
 * Draws the video at a lazy-list index with VideoItem and passes the shared event handler; the
 * index must be within items.
 */
package jp.co.vk.ui.vod.category

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import jp.co.vk.ui.vod.common.item.VodVideoItem

internal class VideoGroupItemContent(
    private val items: List<VodVideoItem>,
    private val event: VodRecommendTopEvent,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) { VideoItem(items[index], event) }
    }
}
