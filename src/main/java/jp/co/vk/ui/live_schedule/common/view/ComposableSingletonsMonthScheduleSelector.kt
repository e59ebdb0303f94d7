/*
 * Holds the left and right chevron icons used for month stepping, plus a sample
 * MonthScheduleSelector. The sample keeps two remembered boolean flags and builds a LiveMonthItem
 * from them on every composition, so flipping a flag recomposes the selector with the new item.
 * The remembered handler flips the flags on the next and previous month events and ignores all
 * others, so after any handled event exactly one flag is true.
 */
package jp.co.vk.ui.live_schedule.common.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource

import jp.co.vk.model.VkMonthId
import jp.co.vk.ui.R
import jp.co.vk.ui.live_schedule.LiveSchedule
import jp.co.vk.ui.live_schedule.common.item.LiveMonthItem

internal object `ComposableSingletons$MonthScheduleSelectorKt` {
    /**
     * Both icons use the vk_blue color resource, so they change with that resource and not with
     * the theme.
     */
    internal val `lambda$-736021948`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ChevronLeft,
            contentDescription = "前の月へ",
            tint = colorResource(id = R.color.vk_blue),
        )
    }
    /**
     * Like the left icon, this carries its own content description for accessibility.
     */
    internal val `lambda$2132465019`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ChevronRight,
            contentDescription = "次の月へ",
            tint = colorResource(id = R.color.vk_blue),
        )
    }
    // Sample selector that toggles between two months on next/prev events
    internal val `lambda$-536791628`: @Composable () -> Unit = {
        @Suppress("NAME_SHADOWING")
        val nextSelected = remember { mutableStateOf(false) }
        @Suppress("NAME_SHADOWING")
        val prevSelected = remember { mutableStateOf(true) }
        @Suppress("NAME_SHADOWING")
        val item = LiveMonthItem(
            VkMonthId(""),
            "2023年6月",
            prevSelected.value,
            nextSelected.value,
            null,
        )
        @Suppress("NAME_SHADOWING")
        val onEvent: (LiveSchedule.Event) -> Unit = remember {
            { it: LiveSchedule.Event ->
                when (it) {
                    // Starting from prev true and next false, ToNextMonth gives next true and prev
                    // false, and the label stays unchanged.
                    LiveSchedule.Event.ToNextMonth -> {
                        // Each write is a state change, so the item is rebuilt with the new flags
                        // on the next composition.
                        nextSelected.value = true
                        prevSelected.value = false
                    }

                    // ToPrevMonth restores the starting pair, so repeated events only swap between
                    // these two states.
                    LiveSchedule.Event.ToPrevMonth -> {
                        nextSelected.value = false
                        prevSelected.value = true
                    }

                    else -> {
                        // Do nothing
                    }
                }
            }
        }
        MonthScheduleSelector(item = item, onEvent = onEvent)
    }
}
