/*
 * Hands the bookmark id to the repository and returns its nullable flow as is, adding no
 * dispatcher, mapping or error handling.
 */
package jp.co.vk.usecase.bookmark

import javax.inject.Inject
import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.repository.VkBookmarkRepository
import kotlinx.coroutines.flow.Flow

class ObserveBookmarkUseCaseImpl @Inject constructor(
    private val repo: VkBookmarkRepository
) : ObserveBookmarkUseCase {

    override operator fun invoke(bookmarkId: String): Flow<VkBookmark?> {
        return repo.observeBookmark(bookmarkId)
    }
}
