/*
 * Shows the multi-view component when the screen data carries a multi-view environment and the
 * config allows it, forwarding game selections as ToLive events.
 */
package jp.co.vk.ui.video.live.local

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import jp.co.vk.ui.multi_view.MultiStreamViewComponent
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.LiveVideo
import jp.co.vk.ui.video.live.state.LiveVideoScreenData

internal class MultiViewContent(
    private val data: LiveVideoScreenData,
    private val config: LocalLiveVideoScreenConfig,
    private val liveVideoEvent: (LiveVideo.Event) -> Unit
): @Composable (Modifier) -> Unit {
    @Composable
    override fun invoke(modifier: Modifier) {
        // マルチビュー表示有効の場合（有効にしていても指定がnullの場合表示しない)
        val multiStreamViewEnvironment = data.multiStreamViewEnvironment
        if(multiStreamViewEnvironment != null && config.isMultiViewVisible) {
            // Only VideoAdPlayingState.Complete makes the component visible; any other ad state
            // passes false.
            val isAdComplete = data.videoAdPlayingState == VideoAdPlayingState.Complete
            // Keyed on the callback, so the same handler instance is kept across recompositions
            // until liveVideoEvent changes.
            val toLiveAction = remember(liveVideoEvent) { ToLiveEventHandler(liveVideoEvent) }
            MultiStreamViewComponent(
                visible = isAdComplete,
                env = multiStreamViewEnvironment,
                onSelectLive = toLiveAction,
                modifier = modifier
            )
        }
    }
}
