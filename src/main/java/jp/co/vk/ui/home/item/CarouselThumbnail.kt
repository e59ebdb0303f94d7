/*
 * Holds a carousel entry's thumbnail as label, type and target strings.
 */
package jp.co.vk.ui.home.item

data class CarouselThumbnail(
    val label: String,
    val type: String,
    val target: String
)
