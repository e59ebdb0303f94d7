/*
 * Fades a view in while sliding it up 8 dp to rest, stepping alpha and translationY every 16 ms
 * after the start delay, then setting both to their end values once alpha reaches 1.
 */
package com.fenberex.feature.notification

import android.view.View
import kotlin.coroutines.coroutineContext
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class FadeInAction private constructor(
    private val view: View,
    private val durationMs: Long,
    private val delayMs: Long,
) {
    suspend fun run() {
        val translationDeltaDp: Float = 8f
        val translationDeltaPx: Float =
            translationDeltaDp * view.resources.displayMetrics.density

        val intervalMs: Long = 16L
        // Advance per frame, assuming 60 frames per second
        val alphaDelta: Float = (1000L / durationMs) * (1f / 60f)

        view.alpha = 0f
        view.translationY = translationDeltaPx
        view.visibility = View.VISIBLE

        delay(delayMs)

        var alpha: Float = 0f
        while (coroutineContext.isActive && alpha < 1f) {
            view.alpha = alpha
            val progress: Double = (PI * alpha.toDouble()) / 2.0
            // The offset shrinks fastest at first: alpha 0.5 leaves 1 - sin(π/4) ≈ 0.29 of it.
            val eased: Double = 1.0 - sin(progress)
            view.translationY = (eased * translationDeltaPx).toFloat()
            alpha += alphaDelta
            delay(intervalMs)
        }

        view.alpha = 1f
        view.translationY = 0f
    }

    companion object {
        fun create(
            view: View,
            durationMs: Long,
            delayMs: Long,
        ): FadeInAction {
            return FadeInAction(view, durationMs, delayMs)
        }
    }
}
