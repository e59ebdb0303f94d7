/*
 * Sealed states passed to VkImage's callbacks, each carrying the painter from its load stage; only
 * Success declares a non-null painter.
 */
package jp.co.vk.ui.common_compose

import androidx.compose.ui.graphics.painter.Painter

object VkImagePainter {
    sealed class State {
        abstract val painter: Painter?

        data class Loading(override val painter: Painter?) : State()

        data class Success(override val painter: Painter) : State()

        data class Error(override val painter: Painter?) : State()
    }
}
