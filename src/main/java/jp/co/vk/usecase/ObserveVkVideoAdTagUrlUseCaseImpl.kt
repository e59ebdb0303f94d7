/*
 * Derives the ad tag URL stream from the repository's status flow, with one value per status
 * emission.
 */
package jp.co.vk.usecase

import javax.inject.Inject
import jp.co.vk.model.VkAdTagUrl
import jp.co.vk.repository.VkRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveVkVideoAdTagUrlUseCaseImpl @Inject constructor(
    private val repo:VkRepository,
) : ObserveVkVideoAdTagUrlUseCase
{
    override fun invoke(): Flow<VkAdTagUrl?> {
        return repo.observeStatus().map {
            // This is null when the status is null or has no URL.
            it?.videoAdTagUrl
        }
    }
}
