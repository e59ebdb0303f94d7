/*
 * Presents a bookmark flow as a flow of bookmark items. Nothing runs until collect, and each
 * collection subscribes to the source anew through ObservableBookmarkCollector.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.ui.video.archive.item.ArchiveVideoBookmarkItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObservableBookmarkFlow(private val source: Flow<VkBookmark?>) :
    Flow<ArchiveVideoBookmarkItem?> {
    override suspend fun collect(collector: FlowCollector<ArchiveVideoBookmarkItem?>) {
        source.collect(ObservableBookmarkCollector(collector))
    }
}
