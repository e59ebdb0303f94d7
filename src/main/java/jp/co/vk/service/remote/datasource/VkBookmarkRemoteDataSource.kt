/*
 * Contract for reading, registering and unregistering bookmarks; each operation returns a
 * VkBookmarkList rather than a separate status.
 */
package jp.co.vk.service.remote.datasource

import jp.co.vk.model.bookmark.VkBookmarkList
import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget

interface VkBookmarkRemoteDataSource {
  suspend fun getBookmarkList(): VkBookmarkList
  suspend fun registerBookmark(registrationTarget: VkBookmarkRegistrationTarget): VkBookmarkList
  suspend fun unregisterBookmark(bookmarkId: String): VkBookmarkList
}
