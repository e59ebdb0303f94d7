/*
 * Holds the identifier of one bookmarked schedule entry as a string.
 */
package jp.co.vk.ui.live_schedule.common.item

data class LiveScheduleBookmarkItem(
    val bookmarkId: String
)
