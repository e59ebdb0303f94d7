package jp.co.vk.ui.archive_video.item

/**
 * The archive list's items, in the order they are shown.
 */
data class ArchiveVideoItemList(val list: List<ArchiveVideoItem>) {
    fun size(): Int = list.size
}
