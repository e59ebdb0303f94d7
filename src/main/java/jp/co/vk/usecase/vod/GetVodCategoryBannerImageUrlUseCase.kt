/*
 * Contract for a non-suspending call that returns the category banner image URLs.
 */
package jp.co.vk.usecase.vod

interface GetVodCategoryBannerImageUrlUseCase {
    operator fun invoke(): VodCategoryBannerImageUrls
}
