/*
 * Declares the bookmark store: suspend calls to read, add, replace and remove bookmarks and to
 * post bookmark events, flows for observing the list and the events, and a plain flag recording
 * whether data was set in this session.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.model.bookmark.VkBookmarkEvent
import jp.co.vk.model.bookmark.VkBookmarkList

import kotlinx.coroutines.flow.Flow

interface VkBookmarkLocalDataSource {
    suspend fun getBookmarkList(): VkBookmarkList?

    suspend fun addBookmark(e: VkBookmark)

    suspend fun setBookmarkList(e: VkBookmarkList)

    suspend fun removeBookmark(bookmarkId: String): VkBookmark?

    suspend fun requestBookmarkEvent(e: VkBookmarkEvent)

    fun observeBookmarkList(): Flow<VkBookmarkList>

    fun observeBookmarkEvent(): Flow<VkBookmarkEvent>

    fun isAlreadySetDataInThisSession(): Boolean

    fun setIsAlreadySetDataInThisSession(isAlreadySet: Boolean)
}
