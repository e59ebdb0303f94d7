/*
 * Draws the multi-stream view for the Vod screen from the screen's data and sends live selections
 * to the screen's event handler.
 */
package jp.co.vk.ui.video.vod

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import jp.co.vk.model.VkGameId
import jp.co.vk.ui.multi_view.MultiStreamViewComponent
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.video.common.item.VideoAdPlayingState
import jp.co.vk.ui.video.live.LiveVideoInfo

class VodScreenMultiStreamView(
    private val data: Vod.Data,
    private val event: (Vod.Event) -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier) {
        // The view is visible only when videoAdPlaying equals Complete; a selected id goes out as
        // Vod.Event.ToLive wrapping LiveVideoInfo(id), and the lambda is rebuilt only when event
        // changes.
        MultiStreamViewComponent(
            modifier = modifier,
            visible = data.videoAdPlaying == VideoAdPlayingState.Complete,
            env = data.multiViewEnv,
            onSelectLive = remember(event) {
                { id -> event(Vod.Event.ToLive(LiveVideoInfo(id))) }
            },
        )
    }
}
