/*
 * Returns the repository's carousel list unchanged, with no filtering or sorting, unlike the
 * banner use case.
 */
package jp.co.vk.usecase

import javax.inject.Inject

import jp.co.vk.repository.VkRepository
import jp.co.vk.service.remote.api.message.CarouselResponse

class GetCarouselUseCaseImpl @Inject constructor(
    private val repository: VkRepository,
) : GetCarouselUseCase {
    override suspend fun invoke(): List<CarouselResponse> {
        return repository.getCarousel()
    }
}
