/*
 * Wraps the bookmark id of one archive video list entry.
 */
package jp.co.vk.ui.archive_video.item

data class ArchiveVideoListBookmarkItem(val bookmarkId: String)
