/*
 * Registers a game video bookmark by calling the repository on the injected default dispatcher,
 * and returns the repository's Boolean unchanged.
 */
package jp.co.vk.usecase.bookmark

import javax.inject.Inject
import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget
import jp.co.vk.repository.VkBookmarkRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class RegisterGameBookmarkUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val repo: VkBookmarkRepository
) : RegisterGameBookmarkUseCase {

    override suspend operator fun invoke(target: VkBookmarkRegistrationTarget.GameVideo): Boolean {
        // withContext suspends the caller until the repository call finishes, then resumes on the
        // caller's context with its result.
        return withContext(dispatcher) {
            repo.registerGameBookmark(target)
        }
    }
}
