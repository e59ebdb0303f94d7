/*
 * One carousel entry: display strings plus its title, category and thumbnail parts.
 */
package jp.co.vk.ui.home.item

data class CarouselItem(
    val caption: String,
    val movieId: String,
    val subCaption: String,
    val thumbnailUrl: String,
    val title: CarouselTitle,
    val category: CarouselCategory,
    val thumbnail: CarouselThumbnail,
)
