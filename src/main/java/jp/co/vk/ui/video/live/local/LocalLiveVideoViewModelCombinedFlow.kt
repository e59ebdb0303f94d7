// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package jp.co.vk.ui.video.live.local

import jp.co.vk.ui.video.live.state.LiveVideoScreenData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Each collection combines all the given flows and emits a new screen state whenever any of them
 * emits, once every flow has emitted at least once.
 */
internal class LocalLiveVideoViewModelCombinedFlow(
    private val flows: Array<Flow<*>>,
) : Flow<LiveVideoScreenData> {

    /**
     * The factory sizes the value array to the flow count, and the transform turns that array into
     * one screen state.
     */
    override suspend fun collect(collector: FlowCollector<LiveVideoScreenData>) =
        collector.combineInternal(
            flows = flows,
            arrayFactory = LocalLiveVideoViewModelCombineValuesFactory(
                flows = flows,
            ),
            transform = { array ->
                combineLiveVideoScreenData(array)
            },
        )
}
