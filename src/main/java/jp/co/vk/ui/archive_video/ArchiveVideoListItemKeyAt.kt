/*
 * Maps a row index to the key of the item at that position.
 */
package jp.co.vk.ui.archive_video

import jp.co.vk.ui.archive_video.item.ArchiveVideoItem

private class ArchiveVideoListItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<ArchiveVideoItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
