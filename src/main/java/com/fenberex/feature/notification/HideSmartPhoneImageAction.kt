/*
 * Fades the smartphone image out while moving it down by 16 dp, one fifteenth per 16 ms frame,
 * then sets the end values so the image always finishes fully transparent and displaced.
 */
package com.fenberex.feature.notification

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class HideSmartPhoneImageAction private constructor(private val fragment: NotificationPermissionFragment) {
    suspend fun run() {
        val displacementPx: Float =
            16f * fragment.resources.displayMetrics.density

        // Resets the image to fully visible at rest, so the fade starts from a known state
        // whatever earlier steps left.
        fragment.binding.smartphoneImage.alpha = 1f
        fragment.binding.smartphoneImage.translationY = 0f

        var progress: Float = 0f
        val progressStep: Float = 1f / 15f
        while (coroutineContext.isActive && progress < 1f) {
            fragment.binding.smartphoneImage.alpha = 1f - progress
            fragment.binding.smartphoneImage.translationY = progress * displacementPx
            progress += progressStep
            delay(16L)
        }

        fragment.binding.smartphoneImage.alpha = 0f
        fragment.binding.smartphoneImage.translationY = displacementPx
    }

    companion object {
        fun create(fragment: NotificationPermissionFragment): HideSmartPhoneImageAction {
            return HideSmartPhoneImageAction(fragment)
        }
    }
}
