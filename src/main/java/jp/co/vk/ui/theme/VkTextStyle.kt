/*
 * Adds vkSp to Int, Float and Double so that text sizes are declared through one helper. All three
 * follow the APPLY_DEVICE_FONT_SCALE switch, which at false sends every size through nonScaledSp.
 */
package jp.co.vk.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import jp.co.garriren.fenberex.core.ui.nonScaledSp

// When `true`, the device font scale is applied to all non-scaled text sizes.
private const val APPLY_DEVICE_FONT_SCALE = false

val Int.vkSp: TextUnit
    @Composable get() {
        return if (APPLY_DEVICE_FONT_SCALE) {
            this.sp
        } else {
            // For example, 16.vkSp takes this branch while the flag is false.
            this.sp.nonScaledSp
        }
    }

val Float.vkSp: TextUnit
    @Composable get() {
        return if (APPLY_DEVICE_FONT_SCALE) {
            this.sp
        } else {
            this.sp.nonScaledSp
        }
    }

val Double.vkSp: TextUnit
    @Composable get() {
        return if (APPLY_DEVICE_FONT_SCALE) {
            this.sp
        } else {
            this.sp.nonScaledSp
        }
    }
