/*
 * Declares a suspending use case that yields pickup data or null.
 */
package jp.co.vk.usecase

import jp.co.vk.service.remote.api.message.PickupResponse

interface GetPickupUseCase {
    suspend operator fun invoke(): PickupResponse?
}
