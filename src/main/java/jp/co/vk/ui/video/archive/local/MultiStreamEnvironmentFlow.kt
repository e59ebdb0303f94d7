/*
 * Maps each optional detail item from upstream to a multi-stream view environment tagged as the
 * Archive screen; a null item yields null.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.video.archive.item.ArchiveVideoDetailItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MultiStreamEnvironmentFlow(private val upstream: Flow<ArchiveVideoDetailItem?>) : Flow<MultiStreamViewEnvironment?> {

    override suspend fun collect(collector: FlowCollector<MultiStreamViewEnvironment?>) {
        // A fresh wrapper is built for each collect call, so separate collections share no state.
        upstream.collect(MultiStreamEnvironmentCollector(collector))
    }

}
