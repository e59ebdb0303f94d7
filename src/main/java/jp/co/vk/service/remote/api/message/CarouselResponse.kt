/*
 * Holds one carousel entry decoded by kotlinx.serialization, mapping the JSON keys named in
 * SerialName onto these properties and nesting title, category and thumbnail objects.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent JSON keys decode to empty strings or default-built
 * nested items instead of failing.
 */
@Serializable
data class CarouselResponse(
    val caption: String = "",
    @SerialName("movie_id")
    val movieId: String = "",
    @SerialName("sub_caption")
    val subCaption: String = "",
    @SerialName("thumbnailurl")
    val thumbnailUrl: String = "",
    @SerialName("title")
    val titleItem: CarouselTitleItem = CarouselTitleItem(),
    @SerialName("category")
    val categoryItem: CategoryItem = CategoryItem(),
    @SerialName("thumbnail")
    val thumbnailItem: ThumbnailItem = ThumbnailItem()
)
