/*
 * Draws the first entry of the today list: a summary overlaid in a Box by a column with a live
 * header and one PickupItem per pickup.
 */
package jp.co.garriren.fenberex.feature.schedule.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import jp.co.garriren.fenberex.feature.schedule.item.ScheduleOfTodayItem
import jp.co.garriren.fenberex.feature.schedule.ui.compose.items.PickupItem
import jp.co.garriren.fenberex.feature.schedule.ui.compose.res.TodayScheduleType

@Composable
fun LazyItemScope.PickupSection(
    item: ScheduleOfTodayItem,
    onPickupClick: (ScheduleOfTodayItem.PickupItem) -> Unit
) {
    // Both children start at the top-left corner, so the column is drawn over the summary rather
    // than below it.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        TodaySummary(item)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TodayScheduleTypeHeader(type = TodayScheduleType.TodayLive)
            // last() runs only inside the loop, so an empty pickupList just draws the header
            // without throwing.
            item.pickupList.forEachIndexed { _, pickupItem ->
                PickupItem(
                    pickupItem = pickupItem,
                    isLast = item.pickupList.last().id == pickupItem.id,
                    onPickupClick
                )
            }
        }
    }
}
