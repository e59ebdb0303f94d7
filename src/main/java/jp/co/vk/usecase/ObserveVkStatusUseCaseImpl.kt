/*
 * Implements the status use case by passing the repository's observeStatus flow through unchanged,
 * nullness included.
 */
package jp.co.vk.usecase

import javax.inject.Inject
import jp.co.vk.model.status.VkStatus
import jp.co.vk.repository.VkRepository
import kotlinx.coroutines.flow.Flow

class ObserveVkStatusUseCaseImpl @Inject constructor(
    private val repo:VkRepository)
    :ObserveVkStatusUseCase
{
    override fun invoke(): Flow<VkStatus?> {
        return repo.observeStatus()
    }

}
