/*
 * Exposes the repository's session stream unchanged, null values included, as the streaming
 * counterpart of the one-shot session getter.
 */
package jp.co.vk.usecase.session

import javax.inject.Inject

import jp.co.vk.model.VkSession
import jp.co.vk.repository.VkSessionRepository

import kotlinx.coroutines.flow.Flow

class ObserveVkSessionUseCaseImpl @Inject constructor(
    private val repo: VkSessionRepository
) : ObserveVkSessionUseCase {
    override fun invoke(): Flow<VkSession?> {
        return repo.observeSession()
    }
}
