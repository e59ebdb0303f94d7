/*
 * Declares a suspending load of the bookmark list, with a cache preference flag.
 */
package jp.co.vk.usecase.bookmark

import jp.co.vk.model.bookmark.VkBookmarkList

interface GetBookmarkListUseCase {
    suspend operator fun invoke(preferCache: Boolean): VkBookmarkList
}
