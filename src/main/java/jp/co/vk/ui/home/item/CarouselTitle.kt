/*
 * Holds a carousel entry's title as label, type and target strings.
 */
package jp.co.vk.ui.home.item

data class CarouselTitle(
    val label: String,
    val type: String,
    val target: String
)
