/*
 * Maps the repository's app status stream to the tutorial completion flag, one Boolean for each
 * status emission.
 */
package jp.co.vk.usecase.app

import javax.inject.Inject

import jp.co.vk.repository.VkRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveTutorialCompletionStateUseCaseImpl @Inject constructor(
    private val repo: VkRepository
): ObserveTutorialCompletionStateUseCase {
    override fun invoke(): Flow<Boolean> {
        // A null status yields false, so every emission is a plain Boolean.
        return repo.observeAppStatus().map { status -> status?.isTutorialCompleted ?: false }
    }
}
