/*
 * Delegates to the repository's list flow without changes, unlike the one-shot list fetch, which
 * applies a dispatcher and a cache flag.
 */
package jp.co.vk.usecase.bookmark

import javax.inject.Inject
import jp.co.vk.model.bookmark.VkBookmarkList
import jp.co.vk.repository.VkBookmarkRepository
import kotlinx.coroutines.flow.Flow

class ObserveBookmarkListUseCaseImpl @Inject constructor(
    private val repo: VkBookmarkRepository
) : ObserveBookmarkListUseCase {

    override operator fun invoke(): Flow<VkBookmarkList> {
        return repo.observeBookmarkList()
    }
}
