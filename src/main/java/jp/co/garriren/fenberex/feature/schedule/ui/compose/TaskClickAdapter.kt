/*
 * Wraps a schedule click callback in a function class whose invoke passes each item straight to
 * it.
 */
package jp.co.garriren.fenberex.feature.schedule.ui.compose

import jp.co.garriren.fenberex.feature.schedule.item.ScheduleOfTodayItem

class TaskClickAdapter(private val onClick: (ScheduleOfTodayItem.ScheduleItem) -> Unit) :
    (ScheduleOfTodayItem.ScheduleItem) -> Unit {
    override fun invoke(it: ScheduleOfTodayItem.ScheduleItem) = onClick(it)
}
