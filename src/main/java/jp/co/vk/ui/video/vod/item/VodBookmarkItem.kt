/*
 * Holds a bookmark identifier that can be attached to a VodVideoDetailItem.
 */
package jp.co.vk.ui.video.vod.item

data class VodBookmarkItem(
  val bookmarkId: String,
)
