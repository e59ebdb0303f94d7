package jp.co.vk.ui.video.archive.local

import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.video.archive.item.ArchiveVideoDetailItem

import kotlinx.coroutines.flow.FlowCollector

internal class MultiStreamEnvironmentCollector(private val collector: FlowCollector<MultiStreamViewEnvironment?>) :
    FlowCollector<ArchiveVideoDetailItem?> {

    override suspend fun emit(value: ArchiveVideoDetailItem?) {
        collector.emit(
            value?.let {
                // Always tagged as the Archive screen. A missing movieId is passed as empty text,
                // not null, so this Video never gets a null id; the last argument is always null.
                MultiStreamViewEnvironment(
                    VkScreen.Archive,
                    MultiStreamViewEnvironment.Video(
                        it.gameId.value,
                        it.title,
                        it.roundName,
                        it.movieId.orEmpty(),
                        it.localId,
                        null,
                    ),
                )
            },
        )
    }

}
