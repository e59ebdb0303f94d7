/*
 * Maps each nullable bookmark from the source flow to a nullable bookmark item holding its id,
 * emitting exactly once per source emission.
 */
package jp.co.vk.ui.live_schedule

import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.ui.live_schedule.common.item.LiveScheduleBookmarkItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BookmarkItemFlowAlt(
    private val source: Flow<VkBookmark?>,
) : Flow<LiveScheduleBookmarkItem?> {

    override suspend fun collect(collector: FlowCollector<LiveScheduleBookmarkItem?>) {
        // Null bookmarks are emitted as null items, so collectors also see when the bookmark
        // disappears.
        source.collect { bookmark ->
            collector.emit(
                bookmark?.let { LiveScheduleBookmarkItem(id = it.id) },
            )
        }
    }
}
