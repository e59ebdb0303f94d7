/*
 * Renders one schedule row through TodayTaskItem, marking the row whose id equals the last
 * schedule's id.
 */
package jp.co.garriren.fenberex.feature.schedule.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.co.garriren.fenberex.feature.schedule.item.ScheduleOfTodayItem
import jp.co.garriren.fenberex.feature.schedule.ui.compose.items.TodayTaskItem

@Composable
fun LazyItemScope.ScheduleItemContent(
    schedule: ScheduleOfTodayItem.ScheduleItem,
    item: ScheduleOfTodayItem,
    onClick: (ScheduleOfTodayItem.ScheduleItem) -> Unit
) {
    // When invoked from items over scheduleList, the list is non-empty, so last() has an element;
    // remember keeps one adapter per onClick.
    TodayTaskItem(
        taskItem = schedule,
        isLast = item.scheduleList.last().id == schedule.id,
        onClick = remember(onClick) { TaskClickAdapter(onClick) })
}
