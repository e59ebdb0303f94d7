/*
 * After a one-second delay, it posts a runnable built from true and the player handler to the main
 * thread, then copies the handler's media type into playerStateFlow.
 */
package jp.co.garriren.fenberex.feature.video.streaks

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

private class SetMediaIdDelay(
    private val component: StreaksVideoPlayerComponent
) {
    suspend operator fun invoke() {
        delay(timeMillis = 1000L)
        val handler = component.playerHandler
        Handler(Looper.getMainLooper()).post(
            com.google.android.material.internal.f(true, handler)
        )
        val state = component.playerStateFlow
        // This runs right after posting, so it may read mediaType before the posted work has run.
        state.update { it.copy(mediaType = component.playerHandler.mediaType) }
    }
}
