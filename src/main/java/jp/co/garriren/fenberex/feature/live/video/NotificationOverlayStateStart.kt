/*
 * Hides the overlay every second for as long as the calling scope stays active.
 */
package jp.co.garriren.fenberex.feature.live.video

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.seconds

internal suspend fun CoroutineScope.pollNotificationOverlay(
    state: NotificationOverlayState,
) {
    while (isActive) {
        state.overlay.setVisible(false)
        delay(1.seconds)
    }
}
