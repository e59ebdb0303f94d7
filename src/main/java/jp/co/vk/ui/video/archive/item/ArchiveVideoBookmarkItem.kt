/*
 * Wraps a single bookmark id string as an archive video item.
 */
package jp.co.vk.ui.video.archive.item

data class ArchiveVideoBookmarkItem(
    val bookmarkId: String,
)
