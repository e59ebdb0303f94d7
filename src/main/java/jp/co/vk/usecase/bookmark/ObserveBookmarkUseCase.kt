/*
 * Contract for observing one bookmark by its id, which may be null.
 */
package jp.co.vk.usecase.bookmark

import jp.co.vk.model.bookmark.VkBookmark
import kotlinx.coroutines.flow.Flow

interface ObserveBookmarkUseCase {

    operator fun invoke(bookmarkId: String): Flow<VkBookmark?>
}
