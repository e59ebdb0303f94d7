/*
 * Fetches banners from the repository and keeps only those whose image url is non-empty.
 */
package jp.co.vk.usecase

import javax.inject.Inject

import jp.co.vk.repository.VkRepository
import jp.co.vk.service.remote.api.message.BannerResponse

class GetBannerUseCaseImpl @Inject constructor(
    private val repository: VkRepository,
) : GetBannerUseCase {

    override suspend fun invoke(): List<BannerResponse> {
        // The filter keeps the repository's order.
        return repository.getBanner().filter { info -> info.image.url.isNotEmpty() }
    }

}
