/*
 * Contract for a suspending call that returns the banner list.
 */
package jp.co.vk.usecase

import jp.co.vk.service.remote.api.message.BannerResponse

interface GetBannerUseCase {
    suspend operator fun invoke(): List<BannerResponse>
}
