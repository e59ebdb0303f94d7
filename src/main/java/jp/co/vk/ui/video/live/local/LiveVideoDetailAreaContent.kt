/*
 * Binds a screen config, live video screen data and an event callback into a no-argument
 * composable that renders LiveVideoDetailArea with those three values each time it is invoked.
 */
package jp.co.vk.ui.video.live.local

import androidx.compose.runtime.Composable
import jp.co.vk.ui.video.live.LiveVideo
import jp.co.vk.ui.video.live.state.LiveVideoScreenData

internal class LiveVideoDetailAreaContent(
    private val config: LocalLiveVideoScreenConfig,
    private val data: LiveVideoScreenData,
    private val liveVideoEvent: (LiveVideo.Event) -> Unit
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        LiveVideoDetailArea(
            config = config,
            state = data,
            event = liveVideoEvent
        )
    }
}
