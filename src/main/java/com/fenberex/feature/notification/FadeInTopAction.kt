/*
 * Fades in the title, subtitle and icon through the fragment's fadeIn, with the second argument
 * rising 0, 125 and 250 ms across the views while the third stays at 250 ms.
 */
package com.fenberex.feature.notification

internal class FadeInTopAction private constructor(private val fragment: NotificationPermissionFragment) {
    fun run() {
        fragment.fadeIn(fragment.binding.titleText, 0, 250L)
        fragment.fadeIn(fragment.binding.subtitleText, 125L, 250L)
        fragment.fadeIn(fragment.binding.iconImage, 250L, 250L)
    }

    companion object {
        fun create(fragment: NotificationPermissionFragment): FadeInTopAction {
            return FadeInTopAction(fragment)
        }
    }
}
