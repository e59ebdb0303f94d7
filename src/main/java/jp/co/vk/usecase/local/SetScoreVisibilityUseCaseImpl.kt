/*
 * Writes the score-visibility flag into the repository's app status, which
 * ObserveScoreVisibilityUseCaseImpl reads back.
 */
package jp.co.vk.usecase.local

import javax.inject.Inject

import jp.co.vk.repository.VkRepository

class SetScoreVisibilityUseCaseImpl @Inject constructor(
    private val repo: VkRepository,
) : SetScoreVisibilityUseCase {
    override suspend operator fun invoke(isVisible: Boolean) {
        repo.updateAppStatus {
            isShowScore = isVisible
        }
    }
}
