/*
 * Contract for a suspending call that returns the carousel list.
 */
package jp.co.vk.usecase

import jp.co.vk.service.remote.api.message.CarouselResponse

interface GetCarouselUseCase {
    suspend operator fun invoke(): List<CarouselResponse>
}
