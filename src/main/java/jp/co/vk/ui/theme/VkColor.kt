/*
 * Maps the app's semantic color names onto Android color resources. Each property is a getter that
 * calls colorResource on every read, so it can only be read from composable code, and it returns
 * whatever value the current context resolves for that resource.
 */
package jp.co.vk.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import jp.co.vk.ui.R

object VkColor {

    // ─── Primary ───────────────────────────────────────────────
    val primary: Color
        /**
         * primary and mainText read the same resource, so changing vk_dark_blue changes both.
         */
        @Composable get() = colorResource(R.color.vk_dark_blue)

    val secondary: Color
        @Composable get() = colorResource(R.color.vk_blue)

    // ─── Text ──────────────────────────────────────────────────
    val mainText: Color
        @Composable get() = colorResource(R.color.vk_dark_blue)

    val subText: Color
        @Composable get() = colorResource(R.color.vk_gray_6)

    val errorText: Color
        @Composable get() = colorResource(R.color.vk_red)

    // ─── Interactive / State ───────────────────────────────────
    val active: Color
        @Composable get() = colorResource(R.color.vk_blue)

    val activeBackground: Color
        /**
         * active and activeBackground resolve to one resource, so giving the background its own
         * shade means pointing this getter at another color.
         */
        @Composable get() = colorResource(R.color.vk_blue)

    val inactive: Color
        @Composable get() = colorResource(R.color.vk_gray_5)

    val inactiveBackground: Color
        /**
         * inactiveBackground, lightSkyBackground and videoSystemBackground all read
         * vk_light_sky_color.
         */
        @Composable get() = colorResource(R.color.vk_light_sky_color)

    val lightSkyBackground: Color
        @Composable get() = colorResource(R.color.vk_light_sky_color)

    val error: Color
        @Composable get() = colorResource(R.color.vk_red)

    val categoryTag: Color
        @Composable get() = colorResource(R.color.vk_tag_yellow_color)

    // ─── Background / Surface ──────────────────────────────────
    val mainBackground: Color
        @Composable get() = colorResource(R.color.vk_white_1)

    val divider: Color
        /**
         * divider and lightGrayBackground share vk_white_2.
         */
        @Composable get() = colorResource(R.color.vk_white_2)

    val lightGrayBackground: Color
        @Composable get() = colorResource(R.color.vk_white_2)

    val videoSystemBackground: Color
        @Composable get() = colorResource(R.color.vk_light_sky_color)

    // ─── Semantic / Contextual ─────────────────────────────────
    val accentRed: Color
        /**
         * Reads the same resource as error and errorText.
         */
        @Composable get() = colorResource(R.color.vk_red)
}
