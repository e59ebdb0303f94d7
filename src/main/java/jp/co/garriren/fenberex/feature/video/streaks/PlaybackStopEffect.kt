/*
 * When the lifecycle stops or the effect leaves composition, it copies the controller's isPlaying
 * into the shared state and posts a StopRunnable for the component's player handler to the main
 * thread.
 */
package jp.co.garriren.fenberex.feature.video.streaks

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult

internal class PlaybackStopEffect(
    scope: LifecycleStartStopEffectScope,
    private val component: StreaksVideoPlayerComponent,
    private val isPlaying: MutableState<Boolean>
) : LifecycleStopOrDisposeEffectResult {

    override fun runStopOrDisposeEffect() {
        // Read now, before the posted runnable runs later on the main looper.
        isPlaying.value = component._playBackController.isPlaying
        val handler = component.playerHandler
        Handler(Looper.getMainLooper()).post(
            StopRunnable(handler)
        )
    }
}
