/*
 * Shows the multi-stream view when the archive data carries a multi-view environment, and keeps it
 * invisible until the video ad has completed. Selecting a live stream there becomes an
 * ArchiveVideo.Event.ToLive through a remembered ToLiveEventHandler.
 */
package jp.co.vk.ui.video.archive.local

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import jp.co.vk.ui.multi_view.MultiStreamViewComponent
import jp.co.vk.ui.video.archive.ArchiveVideo
import jp.co.vk.ui.video.common.item.VideoAdPlayingState

internal class ArchiveVideoScreenMultiViewContent(
    private val data: ArchiveVideo.Data,
    private val event: (ArchiveVideo.Event) -> Unit
) {
    @Composable
    fun Content(
        modifier: Modifier
    ) {
        val multiViewEnv = data.multiViewEnv
        // Without an environment nothing is emitted and the modifier goes unused.
        if (multiViewEnv != null) {
            // Any ad state other than Complete keeps the view invisible.
            val isVideoAdCompleted = data.videoAdPlayingState == VideoAdPlayingState.Complete
            // Keyed on event, so the handler is rebuilt only when a different callback arrives.
            val onLive = remember(event) {
                ToLiveEventHandler(
                    event = event,
                )
            }
            MultiStreamViewComponent(
                modifier = modifier,
                visible = isVideoAdCompleted,
                env = multiViewEnv,
                onSelectLive = onLive,
            )
        }
    }
}
