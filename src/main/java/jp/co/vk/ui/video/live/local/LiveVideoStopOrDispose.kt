/*
 * Reports the screen as hidden by sending SetScreenShow(isShowing=false) to the LiveVideo when the
 * lifecycle effect that returns this stops or is disposed.
 */
package jp.co.vk.ui.video.live.local

import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import jp.co.vk.ui.video.live.LiveVideo

internal class LiveVideoStopOrDispose(
    private val liveVideo: LiveVideo
): LifecycleStopOrDisposeEffectResult {
    override fun runStopOrDisposeEffect() {
        liveVideo.event(LiveVideo.Event.SetScreenShow(isShowing=false))
    }
}
