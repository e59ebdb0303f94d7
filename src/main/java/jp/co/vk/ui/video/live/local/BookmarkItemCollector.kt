/*
 * Turns each bookmark from an upstream flow into the view model's bookmark item and writes it
 * straight into that model's mutable state.
 */
package jp.co.vk.ui.video.live.local

import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class BookmarkItemCollector(
    private val viewModel: LocalLiveVideoViewModel,
) : FlowCollector<VkBookmark?> {
    override suspend fun emit(value: VkBookmark?) {
        viewModel._liveVideoBookmarkItem.update {
            // A null bookmark clears the item to null.
            value?.let {
                LiveVideoBookmarkItem(
                    bookmarkId = it.id,
                )
            }
        }
    }
}
