/*
 * Maps a bookmark to an item carrying only its id; null maps to null.
 */
package jp.co.vk.ui.video_player

import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.ui.video.vod.item.VodBookmarkItem

internal fun VkBookmark?.toVodBookmarkItem(): VodBookmarkItem? =
    this?.run { VodBookmarkItem(id) }
