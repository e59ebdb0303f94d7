/*
 * Mirrors each bookmark from a flow into the view model's bookmark item state, keeping only the
 * bookmark's id.
 */
package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.ui.video.live.item.LiveVideoBookmarkItem

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

@Suppress("FunctionName")
internal fun BookmarkItemCollector(
  viewModel: KokuspoLiveVideoViewModel,
): FlowCollector<VkBookmark?> {
  return FlowCollector { bookmark: VkBookmark? ->
    viewModel._bookmarkItem.update {
      // A null bookmark clears the item to null instead of leaving the previous one.
      bookmark?.let { LiveVideoBookmarkItem(bookmarkId = it.id) }
    }
  }
}
