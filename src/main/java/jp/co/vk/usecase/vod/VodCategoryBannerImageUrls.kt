/*
 * Groups the top banner, bottom banner and schedule image URLs together.
 */
package jp.co.vk.usecase.vod

data class VodCategoryBannerImageUrls(
    val topBanner: String,
    val bottomBanner: String,
    val schedule: String,
)
