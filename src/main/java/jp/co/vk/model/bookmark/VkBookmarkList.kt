package jp.co.vk.model.bookmark

/**
 * マイリスト
 */
data class VkBookmarkList(val bookmarkList: List<VkBookmark>) : List<VkBookmark> by bookmarkList
