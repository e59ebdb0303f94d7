/*
 * Renders one notification row of the today list through TodayEventItem, flagging the row whose id
 * matches the final notification's id as the last one.
 */
package jp.co.garriren.fenberex.feature.schedule.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.co.garriren.fenberex.feature.schedule.item.ScheduleOfTodayItem
import jp.co.garriren.fenberex.feature.schedule.ui.compose.items.TodayEventItem

@Composable
fun LazyItemScope.NotificationItemContent(
    notification: ScheduleOfTodayItem.NotificationItem,
    item: ScheduleOfTodayItem,
    onClick: (ScheduleOfTodayItem.NotificationItem) -> Unit
) {
    // Remembering the adapter keyed on onClick keeps the same callback object across
    // recompositions until a different onClick arrives.
    TodayEventItem(
        eventItem = notification,
        isLast = item.notificationList.last().id == notification.id,
        onClick = remember(onClick) { EventClickAdapter(onClick) }
    )
}
