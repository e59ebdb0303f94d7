/*
 * Banner entry where every field has a default. The companion gives the same 175:54
 * width-to-height ratio in two forms.
 */
package jp.co.vk.ui.home.item

import androidx.constraintlayout.compose.Dimension

data class BannerItem(
    val label: String = "",
    val image: BannerImage = BannerImage(),
    val type: String = "",
    val target: String = "",
) {
    companion object {
        /**
         * Height over width, 54 / 175 ≈ 0.309. This is the inverse of the "175:54" string below.
         */
        const val bannerAspectRatioHW = 54f / 175f

        fun bannerAspectRatio() = Dimension.ratio("${175}:${54}")
    }
}
