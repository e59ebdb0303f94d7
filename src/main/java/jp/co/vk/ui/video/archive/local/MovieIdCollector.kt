/*
 * Forwards the movie id of each detail item to the wrapped collector; unlike the ad tag collector,
 * a null item still emits null.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.ui.video.archive.item.ArchiveVideoDetailItem

import kotlinx.coroutines.flow.FlowCollector

internal class MovieIdCollector(private val collector: FlowCollector<String?>) : FlowCollector<ArchiveVideoDetailItem?> {

    override suspend fun emit(value: ArchiveVideoDetailItem?) {
        collector.emit(value?.movieId)
    }

}
