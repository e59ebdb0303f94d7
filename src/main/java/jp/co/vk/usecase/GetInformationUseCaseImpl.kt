/*
 * Returns the repository's information list as it comes, using the repository injected through the
 * constructor.
 */
package jp.co.vk.usecase

import javax.inject.Inject

import jp.co.vk.repository.VkRepository
import jp.co.vk.service.remote.api.message.InformationResponse

/**
 * @description: This class for information use-case impl.
 */
class GetInformationUseCaseImpl @Inject constructor(
    private val repository: VkRepository,
) : GetInformationUseCase {
    override suspend operator fun invoke(): List<InformationResponse> {
        // Any exception from the repository propagates to the caller.
        return repository.getInformation()
    }
}
