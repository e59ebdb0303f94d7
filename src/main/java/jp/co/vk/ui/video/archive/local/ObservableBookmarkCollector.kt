/*
 * Maps each bookmark to an item carrying only its id before passing it downstream, and a null
 * bookmark stays null.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.ui.video.archive.item.ArchiveVideoBookmarkItem

import kotlinx.coroutines.flow.FlowCollector

class ObservableBookmarkCollector<T>(
    private val collector: FlowCollector<ArchiveVideoBookmarkItem?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any non-null value that is not a VkBookmark makes this cast throw.
        val bookmark = value as VkBookmark?
        val type = bookmark?.let {
            ArchiveVideoBookmarkItem(it.id)
        }
        collector.emit(type)
    }
}
