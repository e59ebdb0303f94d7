/*
 * Carries one bookmark identifier string as a value-equal data class.
 */
package jp.co.vk.ui.video.live.item

data class LiveVideoBookmarkItem(
    val bookmarkId: String
)
