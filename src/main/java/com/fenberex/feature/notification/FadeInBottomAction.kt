/*
 * Starts the fade-in of the bottom button by passing it to the fragment's fadeIn with a zero and a
 * 250 ms value, and run does not suspend.
 */
package com.fenberex.feature.notification

internal class FadeInBottomAction private constructor(private val fragment: NotificationPermissionFragment) {
    fun run() {
        val bottomDelayMs: Long = 0L
        val durationMs: Long = 250L
        fragment.fadeIn(fragment.binding.bottomButton, bottomDelayMs, durationMs)
    }

    companion object {
        fun create(fragment: NotificationPermissionFragment): FadeInBottomAction {
            return FadeInBottomAction(fragment)
        }
    }
}
