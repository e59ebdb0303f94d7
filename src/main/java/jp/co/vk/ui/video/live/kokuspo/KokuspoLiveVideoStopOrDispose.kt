/*
 * Serves as the stop-or-dispose result of a lifecycle start/stop effect. When the lifecycle stops
 * or the effect leaves composition, it tells the view model that the screen is no longer showing.
 */
package jp.co.vk.ui.video.live.kokuspo

import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult

class KokuspoLiveVideoStopOrDispose(
    private val scope: LifecycleStartStopEffectScope,
    private val viewModel: KokuspoLiveVideoViewModel,
) : LifecycleStopOrDisposeEffectResult {
    override fun runStopOrDisposeEffect() {
        with(scope) {
            viewModel.event(
                KokuspoLiveVideo.Event.SetScreenShow(
                    isShowing = false
                )
            )
        }
    }
}
