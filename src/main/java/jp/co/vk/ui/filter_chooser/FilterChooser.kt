/*
 * Declares a single event entry point through which a filter chooser of prefectures and schools
 * receives each user action as a value of the sealed Event hierarchy.
 */
package jp.co.vk.ui.filter_chooser

import jp.co.vk.ui.filter_chooser.item.PrefectureCheckItem
import jp.co.vk.ui.filter_chooser.item.SchoolCheckItem
import jp.co.vk.ui.filter_chooser.item.SchoolGroupItem

interface FilterChooser {
    fun event(e: Event)

    /**
     * Being sealed, Event can be matched by a when that covers every case without an else branch.
     */
    sealed interface Event {
        object SyncFilterData : Event
        object Reload : Event
        data class SetScreenShow(val isShowing: Boolean) : Event
        data class SetPrefectureCheck(
            val prefectureCheck: PrefectureCheckItem,
            val isChecked: Boolean
        ) : Event

        data class ToggleSchoolGroupVisibility(
            val prefectureCheck: PrefectureCheckItem
        ) : Event

        // Despite its name, capitalIndex holds a SchoolGroupItem, not a number.
        data class ToggleSchoolCheck(
            val capitalIndex: SchoolGroupItem
        ) : Event

        data class SetSchoolCheck(
            val schoolCheck: SchoolCheckItem,
            val isChecked: Boolean
        ) : Event

        object ClearAllCheck : Event
        object ApplyCheck : Event
    }
}
