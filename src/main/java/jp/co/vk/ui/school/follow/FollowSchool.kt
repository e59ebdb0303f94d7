/*
 * Declares the state, data and events for a follow-school component, whose implementer receives
 * every input as an Event through event.
 */
package jp.co.vk.ui.school.follow

import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.school.follow.item.FollowSchoolItem

interface FollowSchool {
    data class State(
        val data: Data,
        val isOpen: Boolean = false,
    )

    sealed interface Event {
        /**
         * Carries two school ids together in one event.
         */
        data class SetSchoolIds(
            val school1Id: VkSchoolId,
            val school2Id: VkSchoolId,
        ) : Event

        data class ToggleFollowState(val item: FollowSchoolItem.School) : Event
    }

    data class Data(
        val followSchool: FollowSchoolItem,
        val canOpen: Boolean,
    )

    fun event(event: Event)
}
