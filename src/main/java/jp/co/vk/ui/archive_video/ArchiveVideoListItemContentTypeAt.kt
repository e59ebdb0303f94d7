/*
 * Maps a row index to the content type of the item at that position.
 */
package jp.co.vk.ui.archive_video

import jp.co.vk.ui.archive_video.item.ArchiveVideoItem

private class ArchiveVideoListItemContentTypeAt(
    private val contentType: (Any) -> Any,
    private val items: List<ArchiveVideoItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
