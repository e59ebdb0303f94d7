/*
 * Image reference whose url and dimensions are strings that default to empty.
 */
package jp.co.vk.ui.home.item

data class BannerImage(
    val url: String = "",
    val width: String = "",
    val height: String = "",
)
