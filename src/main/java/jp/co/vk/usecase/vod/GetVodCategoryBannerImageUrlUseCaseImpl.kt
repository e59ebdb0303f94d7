package jp.co.vk.usecase.vod

import javax.inject.Inject

/**
 * The URLs are fixed at construction; every call returns the same three values.
 */
class GetVodCategoryBannerImageUrlUseCaseImpl @Inject constructor(
    private val topBannerImageUrl: String,
    private val bottomBannerImageUrl: String,
    private val scheduleImageUrl: String,
) : GetVodCategoryBannerImageUrlUseCase {

    override fun invoke(): VodCategoryBannerImageUrls {
        return VodCategoryBannerImageUrls(
            topBannerImageUrl = topBannerImageUrl,
            bottomBannerImageUrl = bottomBannerImageUrl,
            scheduleImageUrl = scheduleImageUrl
        )
    }
}
