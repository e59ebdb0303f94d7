package jp.co.vk.ui.video_player

import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.ui.video.vod.item.VodBookmarkItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * [VkBookmark]を[VodBookmarkItem]に変換します。
 */
private fun Flow<VkBookmark?>.mapToVodBookmarkItem(): Flow<VodBookmarkItem?> =
    map { it.toVodBookmarkItem() }
