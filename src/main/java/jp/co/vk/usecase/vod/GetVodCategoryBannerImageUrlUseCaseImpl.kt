/*
 * Packs three injected URL strings, each chosen by its own qualifier annotation, into one
 * VodCategoryBannerImageUrls value. There is no I/O or suspension, so each call builds a new value
 * from the same three strings.
 */
package jp.co.vk.usecase.vod

import javax.inject.Inject

class GetVodCategoryBannerImageUrlUseCaseImpl @Inject constructor(
    @param:VodCategoryTopBannerImageUrl private val topBannerImageUrl: String,
    @param:VodCategoryBottomBannerImageUrl private val bottomBannerImageUrl: String,
    @param:VodCategoryScheduleImageUrl private val scheduleImageUrl: String,
) : GetVodCategoryBannerImageUrlUseCase {

    override fun invoke(): VodCategoryBannerImageUrls {
        return VodCategoryBannerImageUrls(
            topBanner = topBannerImageUrl,
            bottomBanner = bottomBannerImageUrl,
            schedule = scheduleImageUrl
        )
    }
}
