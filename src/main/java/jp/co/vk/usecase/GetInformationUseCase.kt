package jp.co.vk.usecase

import jp.co.vk.service.remote.api.message.InformationResponse

/**
 * @description: This class for information use-case.
 */
interface GetInformationUseCase {
    /**
     * Suspends until the information list is returned; it may be empty.
     */
    suspend operator fun invoke(): List<InformationResponse>
}
