/*
 * Shakes the smartphone image sideways: after 250 ms it flips translationX between +4 dp and -4 dp
 * every 16 ms for about 30 frames, then recenters it.
 */
package com.fenberex.feature.notification

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class VibrateSmartphoneImageAction private constructor(private val fragment: NotificationPermissionFragment) {
    suspend fun run() {
        val amplitudePx: Float =
            4f * fragment.resources.displayMetrics.density

        val progressDelta: Float = 1f / 30f
        var progress: Float = 0f
        var loopSign: Float = 1f

        delay(250L)

        while (coroutineContext.isActive && progress < 1f) {
            fragment.binding.smartphoneImage.translationX = amplitudePx * loopSign
            loopSign = -loopSign
            progress += progressDelta
            delay(16L)
        }

        fragment.binding.smartphoneImage.translationX = 0f
        // Pauses before returning, since StartAnimationAction starts the hide step only after this
        // run completes.
        delay(125L)
    }

    companion object {
        fun create(fragment: NotificationPermissionFragment): VibrateSmartphoneImageAction {
            return VibrateSmartphoneImageAction(fragment)
        }
    }
}
