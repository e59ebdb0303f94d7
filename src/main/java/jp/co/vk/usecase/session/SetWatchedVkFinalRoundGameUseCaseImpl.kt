/*
 * Forwards the watched flag straight to the session repository in a plain, non-suspending call.
 */
package jp.co.vk.usecase.session

import javax.inject.Inject

import jp.co.vk.repository.VkSessionRepository

class SetWatchedVkFinalRoundGameUseCaseImpl @Inject constructor(
    private val repo: VkSessionRepository
) : SetWatchedVkFinalRoundGameUseCase {
    override fun invoke(hasWatched: Boolean) {
        repo.setWatchedFinalRoundGame(hasWatched)
    }
}
