/*
 * Exposes an upstream flow of optional detail items as a flow of their movie ids, with exactly one
 * emission per upstream value, nulls included.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.ui.video.archive.item.ArchiveVideoDetailItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MovieIdFlow(private val upstream: Flow<ArchiveVideoDetailItem?>) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(MovieIdCollector(collector))
    }

}
