/*
 * Wraps the transform string flow so each collection passes its values through a collector that
 * drops empty strings.
 */
package jp.co.vk.ui.video.live.jingu

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JinguLiveVideoViewModelSpecialMapNotNull1(private val transform: Flow<String>) :
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        transform.collect(JinguLiveVideoViewModelSpecialMapNotNull1Collector(collector))
    }
}
