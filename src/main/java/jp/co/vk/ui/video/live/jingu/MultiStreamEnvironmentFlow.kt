/*
 * Adapts a flow of nullable live items into a flow of multi-stream environments by collecting the
 * transform flow through MultiStreamEnvironmentCollector, one output per input.
 */
package jp.co.vk.ui.video.live.jingu

import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MultiStreamEnvironmentFlow(
    private val transform: Flow<LocalLiveItem?>,
) : Flow<MultiStreamViewEnvironment?> {
    override suspend fun collect(collector: FlowCollector<MultiStreamViewEnvironment?>) {
        transform.collect(MultiStreamEnvironmentCollector(collector))
    }
}
