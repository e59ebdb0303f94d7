/*
 * Maps each upstream archive detail to the raw value of its videoId, emitting null when the detail
 * or its id is null.
 */
package jp.co.vk.ui.video.archive.national

import jp.co.vk.ui.video.archive.national.item.NationalArchiveDetailItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VideoIdFlow(
    private val upstream: Flow<NationalArchiveDetailItem?>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect { collector.emit(it?.videoId?.value) }
    }
}
