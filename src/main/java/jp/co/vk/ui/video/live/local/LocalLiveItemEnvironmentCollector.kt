package jp.co.vk.ui.video.live.local

import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import kotlinx.coroutines.flow.FlowCollector

class LocalLiveItemEnvironmentCollector(
    private val collector: FlowCollector<MultiStreamViewEnvironment?>,
) : FlowCollector<LocalLiveItem?> {
    override suspend fun emit(value: LocalLiveItem?) {
        // A null item is forwarded as null rather than dropped, so downstream can clear its
        // environment.
        collector.emit(
            value?.let {
                // id and oldLiveId both take the item's id, liveId takes localId, and liveStatus
                // stays null.
                MultiStreamViewEnvironment(
                    screen = VkScreen.Live,
                    video =
                    MultiStreamViewEnvironment.Video(
                        id = it.id,
                        title = it.title,
                        description = it.subTitle,
                        movieId = it.movieId,
                        liveId = it.localId,
                        oldLiveId = it.id,
                        liveStatus = null,
                    ),
                )
            },
        )
    }
}
