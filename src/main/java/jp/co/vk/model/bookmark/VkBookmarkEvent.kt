/*
 * Add and delete events each carry a suspend callback that commits the change and returns the
 * updated list as a Result.
 */
package jp.co.vk.model.bookmark

sealed interface VkBookmarkEvent {
    data class Add(
        val bookmark: VkBookmark,
        val onCommit: suspend (VkBookmark) -> Result<VkBookmarkList>,
    ) : VkBookmarkEvent
    data class Delete(
        val bookmarkId: String,
        val onCommit: suspend (String) -> Result<VkBookmarkList>,
    ) : VkBookmarkEvent
    /**
     * Records only whether the failed event was an add.
     */
    data class Error(val isAddEvent: Boolean) : VkBookmarkEvent
}
