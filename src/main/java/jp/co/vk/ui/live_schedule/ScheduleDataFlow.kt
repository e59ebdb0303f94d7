/*
 * Merges the latest values of several flows into one LiveSchedule.Data, using a fresh builder each
 * time any flow emits. Each value goes to a builder setter chosen by its runtime type, so the
 * array's order only matters when two flows emit the same type.
 */
package jp.co.vk.ui.live_schedule

import jp.co.vk.model.calendar.VkCalendar
import jp.co.vk.ui.live_schedule.common.LiveCardFilterDelegate
import jp.co.vk.ui.live_schedule.common.LiveScheduleObservableBookmark
import jp.co.vk.ui.live_schedule.common.item.ExpandedRegionSelector
import jp.co.vk.ui.live_schedule.common.item.GameCardFilterList
import jp.co.vk.ui.live_schedule.common.item.LiveCardListState
import jp.co.vk.ui.live_schedule.common.item.LiveDayListItem
import jp.co.vk.ui.live_schedule.common.item.LiveMonthItem
import jp.co.vk.ui.live_schedule.common.item.PrefectureSelection
import jp.co.vk.ui.live_schedule.common.item.ScoreVisibilityItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

private class ScheduleDataFlow(
  private val flows: Array<Flow<Any>>,
) : Flow<LiveSchedule.Data> {
  /**
   * No Data is emitted until every flow has emitted at least once.
   */
  override suspend fun collect(collector: FlowCollector<LiveSchedule.Data>) = combine(
    flows = *flows,
    transform = { results ->
      LiveSchedule.Data.Builder().apply {
        // A later element of the same type overwrites an earlier one, and values that match no
        // branch are skipped.
        results.forEach { result ->
          when (result) {
            is LiveMonthItem -> setCurrentMonth(result)
            is LiveDayListItem -> setCurrentDayOfMonthItems(result)
            is LiveCardFilterDelegate.ComposedCardAndFilters -> {
              setCardItems(result.cards)
              // A null filter list becomes an empty GameCardFilterList.
              setFilterList(result.filterList ?: GameCardFilterList())
              setFilterTabSelection(result.filterTabSelection)
            }
            is LiveScheduleObservableBookmark -> setObservableBookmark(result)
            is ScoreVisibilityItem -> setScoreVisible(result.isVisible)
            is LiveCardListState -> setCardListState(result)
            is VkCalendar.Day.Type -> setCurrentDayType(result)
            is PrefectureSelection -> setPrefectureSelection(result)
            is ExpandedRegionSelector -> setExpandedRegionSelector(result.expand)
          }
        }
      }.build()
    },
  ).collect(collector)
}
