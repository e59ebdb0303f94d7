/*
 * Returns the bookmark list from the repository on the injected default dispatcher. It passes a
 * cache flag that depends on both the caller's preference and the repository's session state.
 */
package jp.co.vk.usecase.bookmark

import javax.inject.Inject
import jp.co.vk.model.bookmark.VkBookmarkList
import jp.co.vk.repository.VkBookmarkRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class GetBookmarkListUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val repo: VkBookmarkRepository
) : GetBookmarkListUseCase {

    override suspend operator fun invoke(preferCache: Boolean): VkBookmarkList {
        return withContext(dispatcher) {
            // Short-circuits: with preferCache false the repository's session check is never
            // called, so the flag stays false. With preferCache true it is true only if that check
            // returns true.
            val isAlreadyRequestedInThisSession =
                preferCache && repo.isAlreadyBookmarkListFetchedInThisSession()
            repo.getBookmarkList(isAlreadyRequestedInThisSession)
        }
    }
}
