/*
 * Shows the overlay, waits five seconds and then hides it.
 */
package jp.co.vk.ui.video.archive.national

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

internal suspend fun overlayAutoHide(isOverlayShowing: MutableState<Boolean>) {
    // If the overlay is already showing, the function returns at once and does not restart the
    // timer.
    if (!isOverlayShowing.value) {
        isOverlayShowing.value = true
        delay(5.seconds)
        isOverlayShowing.value = false
    }
}
