/*
 * Writes the tutorial completion flag into the app status through the repository.
 */
package jp.co.vk.usecase.app

import javax.inject.Inject

import jp.co.vk.repository.VkRepository

class SetTutorialCompletionStateUseCaseImpl @Inject constructor(
    private val repo: VkRepository
): SetTutorialCompletionStateUseCase {
    override suspend fun invoke(isCompleted: Boolean) {
        // The lambda's receiver is the status object that updateAppStatus supplies.
        repo.updateAppStatus { isTutorialCompleted = isCompleted }
    }
}
