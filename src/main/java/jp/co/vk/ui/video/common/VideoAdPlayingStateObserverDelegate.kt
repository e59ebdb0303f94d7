/*
 * Holds the current ad playing state, starting at Stop, and exposes it as a StateFlow shared in
 * the given scope under the WhileSubscribedOrRetained policy.
 */
package jp.co.vk.ui.video.common

import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class VideoAdPlayingStateObserverDelegate(
    coroutineScope: CoroutineScope,
    updateDelay: Duration = 2.seconds
) {
    private val _videoAdPlayingState =
        MutableStateFlow(VideoAdPlayingState.Stop)
    /**
     * The initial value matches the backing flow's starting value, so readers see Stop before
     * sharing begins.
     */
    val state: StateFlow<VideoAdPlayingState> = _videoAdPlayingState.stateIn(
        scope = coroutineScope,
        started = WhileSubscribedOrRetained,
        initialValue = VideoAdPlayingState.Stop
    )

    /**
     * Replaces the value outright; StateFlow ignores an equal value, so repeating the same state
     * emits nothing.
     */
    fun update(videoAdPlayingState: VideoAdPlayingState) {
        _videoAdPlayingState.update { videoAdPlayingState }
    }
}
