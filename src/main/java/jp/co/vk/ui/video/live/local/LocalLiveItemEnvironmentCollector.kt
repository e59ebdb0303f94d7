/*
 * Maps each local live item from a flow into a multi-stream view environment for the Live screen
 * and forwards it downstream. A null item is passed on as null, so the downstream sees the item go
 * away.
 */
package jp.co.vk.ui.video.live.local

import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import kotlinx.coroutines.flow.FlowCollector

class LocalLiveItemEnvironmentCollector(
    private val collector: FlowCollector<MultiStreamViewEnvironment?>,
) : FlowCollector<LocalLiveItem?> {
    /**
     * Runs once per upstream value and suspends until the wrapped collector returns, so a slow
     * downstream also slows the upstream.
     */
    override suspend fun emit(value: LocalLiveItem?) {
        collector.emit(
            value?.let {
                // id and currentPlayingLiveGameId both take the item's id, and localId takes its
                // localId.
                MultiStreamViewEnvironment(
                    screen = VkScreen.Live,
                    currentPlayingVideo =
                    MultiStreamViewEnvironment.Video(
                        id = it.id.value,
                        title = it.title,
                        subTitle = it.subTitle,
                        videoId = it.movieId,
                        localId = it.localId,
                        currentPlayingLiveGameId = it.id,
                    ),
                )
            },
        )
    }
}
