/*
 * Pops a constraint layout in: alpha rises from 0 to 1 while both scales grow from 0.75 to 1, one
 * step per 16 ms frame, and all three are set to exactly 1 when the loop ends.
 */
package com.fenberex.feature.notification

import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class PopupAction private constructor(
    private val layout: ConstraintLayout,
    private val durationMs: Long
) {
    suspend fun run() {
        // Example: 250 ms at 16 ms per frame gives step 16 / 250 = 0.064, so about 16 frames.
        val step: Float = 16f / durationMs.toFloat()
        val minScale: Float = 0.75f
        // This is the progress from 0 to 1, used directly as alpha.
        var scale: Float = 0f

        layout.alpha = scale
        layout.scaleX = minScale
        layout.scaleY = minScale

        while (coroutineContext.isActive && scale < 1f) {
            layout.alpha = scale
            // Example: progress 0.5 gives 0.75 + 0.25 × 0.5 = 0.875.
            val interpolatedScale = minScale + (1f - minScale) * scale
            layout.scaleX = interpolatedScale
            layout.scaleY = interpolatedScale
            scale += step
            delay(16L)
        }

        layout.alpha = 1f
        layout.scaleX = 1f
        layout.scaleY = 1f
    }

    companion object {
        fun create(layout: ConstraintLayout, durationMs: Long): PopupAction {
            return PopupAction(layout, durationMs)
        }
    }
}
