/*
 * Fetches pickup data by delegating straight to the repository, passing its nullable response
 * through unchanged.
 */
package jp.co.vk.usecase

import javax.inject.Inject

import jp.co.vk.repository.VkRepository
import jp.co.vk.service.remote.api.message.PickupResponse

class GetPickupUseCaseImpl @Inject constructor(
    private val repository: VkRepository
) : GetPickupUseCase {
    override suspend operator fun invoke(): PickupResponse? = repository.getPickup()
}
