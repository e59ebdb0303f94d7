/*
 * Holds one bookmark identifier as an immutable value compared by content.
 */
package jp.co.vk.ui.video.extra_live.item

data class ExtraLiveBookmarkItem(val bookmarkId: String)
