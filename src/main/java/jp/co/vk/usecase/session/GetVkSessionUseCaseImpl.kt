/*
 * Reads the session synchronously from the repository and returns it unchanged, null included.
 */
package jp.co.vk.usecase.session

import javax.inject.Inject

import jp.co.vk.model.VkSession
import jp.co.vk.repository.VkSessionRepository

class GetVkSessionUseCaseImpl @Inject constructor(
    private val repo: VkSessionRepository
) : GetVkSessionUseCase {
    override fun invoke(): VkSession? {
        return repo.getSession()
    }
}
