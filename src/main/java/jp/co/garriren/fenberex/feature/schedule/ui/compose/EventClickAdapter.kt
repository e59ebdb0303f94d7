/*
 * Wraps a notification click callback in a function class that forwards each call unchanged to it.
 */
package jp.co.garriren.fenberex.feature.schedule.ui.compose

import jp.co.garriren.fenberex.feature.schedule.item.ScheduleOfTodayItem

class EventClickAdapter(private val onClick: (ScheduleOfTodayItem.NotificationItem) -> Unit) :
    (ScheduleOfTodayItem.NotificationItem) -> Unit {
    override fun invoke(it: ScheduleOfTodayItem.NotificationItem) = onClick(it)
}
