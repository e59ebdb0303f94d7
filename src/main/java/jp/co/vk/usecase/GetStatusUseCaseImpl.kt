/*
 * Returns the status by delegating directly to the repository's getStatus, with no caching or
 * mapping of its own.
 */
package jp.co.vk.usecase

import javax.inject.Inject

import jp.co.vk.model.status.VkStatus
import jp.co.vk.repository.VkRepository

class GetStatusUseCaseImpl @Inject constructor(
    private val repository: VkRepository
) : GetStatusUseCase {
    override suspend operator fun invoke(): VkStatus = repository.getStatus()
}
