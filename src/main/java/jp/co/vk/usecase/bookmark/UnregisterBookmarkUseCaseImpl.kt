/*
 * Removes a bookmark by id through the repository, switching to the default dispatcher for the
 * call and returning its Boolean unchanged.
 */
package jp.co.vk.usecase.bookmark

import javax.inject.Inject
import jp.co.vk.repository.VkBookmarkRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class UnregisterBookmarkUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val repo: VkBookmarkRepository
) : UnregisterBookmarkUseCase {

    override suspend operator fun invoke(bookmarkId: String): Boolean {
        // Cancelling the calling coroutine also cancels this block, since withContext runs it as
        // part of the same job.
        return withContext(dispatcher) {
            repo.unregisterBookmark(bookmarkId)
        }
    }
}
