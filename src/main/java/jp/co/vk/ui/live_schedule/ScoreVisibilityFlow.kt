/*
 * Maps each upstream value to a ScoreVisibilityItem, emitting once per upstream value.
 */
package jp.co.vk.ui.live_schedule

import jp.co.vk.ui.live_schedule.common.item.ScoreVisibilityItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ScoreVisibilityFlow(
  private val upstream: Flow<Any>,
) : Flow<ScoreVisibilityItem> {

  override suspend fun collect(collector: FlowCollector<ScoreVisibilityItem>) {
    // Upstream must emit Booleans, because any other value throws ClassCastException and ends
    // collection.
    upstream.collect { upstreamResult ->
      collector.emit(ScoreVisibilityItem(upstreamResult as Boolean))
    }
  }

}
