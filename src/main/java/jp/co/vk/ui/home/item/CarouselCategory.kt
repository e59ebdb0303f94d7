/*
 * Holds a carousel entry's category as label, type and target strings.
 */
package jp.co.vk.ui.home.item

data class CarouselCategory(
    val label: String,
    val type: String,
    val target: String
)
