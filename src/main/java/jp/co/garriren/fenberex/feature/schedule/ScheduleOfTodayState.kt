/*
 * Immutable UI state for the today-schedule dialog, changed by copy. By default the dialog is
 * closed and holds no items.
 */
package jp.co.garriren.fenberex.feature.schedule

import jp.co.garriren.fenberex.feature.schedule.item.ScheduleOfTodayItem

data class ScheduleOfTodayState(
    val dialogState: ScheduleOfTodayState.Dialog = Dialog.Close,
    val isLoading: Boolean = false,
    val monthAndDay: String = "",
    val items: ScheduleOfTodayItem? = null,
    val scrollToScheduleEventId: Long? = null
) {

    enum class Dialog {
        /**
         * The Start values are requests that setupSchedule turns into animations, so they count as
         * neither open nor closed.
         */
        StartOpen, Open, Opening, StartClose, Close, Closing;

        val isCloseState: Boolean
            get() = this == Close || this == Closing

        val isOpenState: Boolean
            get() = this == Open || this == Opening
    }
}
