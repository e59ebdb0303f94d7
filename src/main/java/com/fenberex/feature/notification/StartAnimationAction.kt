/*
 * Runs the notification animation in order: it shakes the smartphone image, hides it, shows the
 * notification images, then launches the top and bottom fade-ins.
 */
package com.fenberex.feature.notification

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class StartAnimationAction private constructor(private val fragment: NotificationPermissionFragment) {
    suspend fun run() {
        coroutineScope {
            VibrateSmartphoneImageAction.create(fragment).run()
        }
        coroutineScope {
            HideSmartPhoneImageAction.create(fragment).run()
        }
        fragment.showNotificationImages()
        // These are launched in the view lifecycle scope, so run returns without waiting, and the
        // fade-ins are cancelled with the fragment's view rather than with the caller.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            FadeInTopAction.create(fragment).run()
        }
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            FadeInBottomAction.create(fragment).run()
        }
    }

    companion object {
        fun create(fragment: NotificationPermissionFragment): StartAnimationAction {
            return StartAnimationAction(fragment)
        }
    }
}
