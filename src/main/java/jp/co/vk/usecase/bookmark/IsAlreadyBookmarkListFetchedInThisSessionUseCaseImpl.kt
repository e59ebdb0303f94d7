/*
 * Answers the session-fetch question by delegating straight to the repository, with no dispatcher
 * switch, so it runs in the caller's coroutine context.
 */
package jp.co.vk.usecase.bookmark

import javax.inject.Inject
import jp.co.vk.repository.VkBookmarkRepository

class IsAlreadyBookmarkListFetchedInThisSessionUseCaseImpl @Inject constructor(
    private val repo: VkBookmarkRepository
) : IsAlreadyBookmarkListFetchedInThisSessionUseCase {

    override suspend operator fun invoke(): Boolean {
        return repo.isAlreadyBookmarkListFetchedInThisSession()
    }
}
