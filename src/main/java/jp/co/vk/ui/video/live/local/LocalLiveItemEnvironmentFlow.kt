/*
 * Wraps a flow of local live items as a flow of view environments. Each call to collect starts a
 * fresh collection of the source through the mapping collector.
 */
package jp.co.vk.ui.video.live.local

import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LocalLiveItemEnvironmentFlow(
    private val flow: Flow<LocalLiveItem?>,
) : Flow<MultiStreamViewEnvironment?> {
    override suspend fun collect(collector: FlowCollector<MultiStreamViewEnvironment?>) {
        flow.collect(LocalLiveItemEnvironmentCollector(collector))
    }
}
