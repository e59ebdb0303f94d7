/*
 * Combines six upstream flows and calls the view model's updateDay whenever the latest first value
 * is true, emitting Unit for every combination.
 */
package jp.co.vk.ui.live_schedule

import jp.co.vk.ui.live_schedule.common.item.LiveDayListItem
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardListItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

private class DayUpdateFlow(
  private val flows: Array<Flow<Any>>,
  private val model: VkLiveScheduleViewModel,
) : Flow<Unit> {

  /**
   * combine waits until every flow has emitted once, and the flows must be ordered Boolean,
   * LiveDayListItem, then four LocalLiveCardListItem, or a cast throws ClassCastException.
   */
  override suspend fun collect(collector: FlowCollector<Unit>) = combine(
    flows = *flows,
    transform = { results ->
      val currentTypeUpdateResult = results[0] as Boolean
      // The other values only trigger a new combination
      results[1] as LiveDayListItem
      results[2] as LocalLiveCardListItem
      results[3] as LocalLiveCardListItem
      results[4] as LocalLiveCardListItem
      results[5] as LocalLiveCardListItem
      if (currentTypeUpdateResult) {
        model.updateDay()
      }
    },
  ).collect(collector)

}
