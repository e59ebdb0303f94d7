/*
 * Holds a bookmark identifier string in a data class that compares by value.
 */
package jp.co.vk.ui.vod.group.item

data class VodVideoBookmarkItem(val bookmarkId: String)
