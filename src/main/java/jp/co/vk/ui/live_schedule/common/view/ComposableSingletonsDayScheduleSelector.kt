/*
 * Holds a sample composable lambda that shows DayScheduleSelector over a remembered
 * LiveDayListItem of 20 day entries. The item sits in mutable state. The remembered handler writes
 * a new item into that state on SelectDay, which recomposes the selector with it, and it ignores
 * every other event.
 */
package jp.co.vk.ui.live_schedule.common.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkMonthId
import jp.co.vk.model.calendar.VkCalendar
import jp.co.vk.ui.live_schedule.LiveSchedule
import jp.co.vk.ui.live_schedule.common.item.LiveDayItem
import jp.co.vk.ui.live_schedule.common.item.LiveDayListItem

internal object `ComposableSingletons$DayScheduleSelectorKt` {
    // Sample selector with 20 days whose selection follows SelectDay events
    internal val `lambda$-1986352588`: @Composable () -> Unit = {
        @Suppress("NAME_SHADOWING")
        val state = remember {
            mutableStateOf(
                LiveDayListItem(
                    VkMonthId(""),
                    (0..19).map {
                        // Index 0 gives id "0" and label "1", and index 19 gives id "19" and label
                        // "20"; only index 19 passes true for the fifth argument.
                        LiveDayItem(
                            VkDayId(it.toString()),
                            (it + 1).toString(),
                            "月",
                            false,
                            it == 19,
                            VkCalendar.Day.Type.Normal,
                        )
                    },
                )
            )
        }
        @Suppress("NAME_SHADOWING")
        val item = state.value
        @Suppress("NAME_SHADOWING")
        val onEvent: (LiveSchedule.Event) -> Unit = remember {
            { it: LiveSchedule.Event ->
                when (it) {
                    is LiveSchedule.Event.SelectDay -> {
                        // The handler reads state at call time, so each selection builds on the
                        // latest item, not on the one captured at first composition.
                        state.value = state.value.select(it.dayId)
                    }

                    else -> {
                        // Do nothing
                    }
                }
            }
        }
        DayScheduleSelector(item = item, event = onEvent)
    }
}
