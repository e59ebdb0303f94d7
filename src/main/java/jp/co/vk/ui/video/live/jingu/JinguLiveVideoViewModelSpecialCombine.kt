@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package jp.co.vk.ui.video.live.jingu

import jp.co.vk.ui.video.live.state.LiveVideoScreenData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Jingu's live video screen's [LiveVideoScreenData] gathered in [JinguLiveVideoViewModel].
 */
class JinguLiveVideoViewModelSpecialCombine(
    private val flows: Array<Flow<Any?>>,
) : Flow<LiveVideoScreenData> {

    /**
     * Nothing is emitted until every flow in flows has emitted at least once; after that, any
     * single upstream emission produces a new combined value.
     */
    override suspend fun collect(collector: FlowCollector<LiveVideoScreenData>) {
        // Array factory and transform are the combine helpers built for these flows.
        collector.combineInternal(
            flows,
            JinguLiveVideoViewModelSpecialCombine2(flows),
            JinguLiveVideoViewModelSpecialCombine3(null),
        )
    }
}
