/*
 * Shows today's schedule as one lazy column: a pickup section at index 0, then a row per
 * notification, then a row per schedule. When both the data and a pickup id are present, an effect
 * scrolls the shared list state to the first entry after the notifications. Click callbacks pass
 * through unchanged to each row composable.
 */
package jp.co.garriren.fenberex.feature.schedule.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import jp.co.garriren.fenberex.feature.schedule.item.ScheduleOfTodayItem
import jp.co.garriren.fenberex.feature.schedule.ui.compose.res.LocalColors
import jp.co.garriren.fenberex.feature.schedule.ui.compose.res.LocalDimensions

@Composable
fun TodayScheduleList(
    item: ScheduleOfTodayItem?,
    pickupId: Long?,
    onPickupClick: (ScheduleOfTodayItem.PickupItem) -> Unit,
    onNotificationClick: (ScheduleOfTodayItem.NotificationItem) -> Unit,
    onScheduleClick: (ScheduleOfTodayItem.ScheduleItem) -> Unit
) {
    // Shared by the LazyColumn and the scroll effect and kept across recompositions.
    val listState: LazyListState = rememberLazyListState()

    if (item != null && pickupId != null) {
        // Keyed on pickupId only: the scroll runs again when the id changes, not when item alone
        // changes, and is cancelled if either value becomes null.
        LaunchedEffect(pickupId) {
            val pickupIndex = when {
                item.pickupList.isNotEmpty() -> 1
                else -> 1
            }
            // Example: with pickups present and 2 notifications, the target is 1 + 2 = 3.
            val notificationIndex = when {
                item.notificationList.isNotEmpty() -> pickupIndex
                else -> pickupIndex
            }
            // Index after the pickup and notification entries
            listState.animateScrollToItem(notificationIndex + item.notificationList.size)
        }
    }
    LazyColumn(
        modifier = Modifier
            .padding(bottom = LocalDimensions.current.bottom)
            .background(color = LocalColors.current.background),
        state = listState
    ) {
        if (item != null) {
            //pickup
            item {
                // Emitted even with an empty pickupList, which keeps notifications starting at
                // index 1.
                PickupSection(item, onPickupClick)
            }
            //notification
            items(item.notificationList) { notification ->
                NotificationItemContent(notification, item, onNotificationClick)
            }

            //schedule
            items(item.scheduleList) { schedule ->
                ScheduleItemContent(schedule, item, onScheduleClick)
            }
        }
    }
}
