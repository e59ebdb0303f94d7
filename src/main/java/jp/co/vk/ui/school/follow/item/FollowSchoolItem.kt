/*
 * Holds up to two schools, each with its id, name and follow state, and exposes them as the top
 * and bottom slots.
 */
package jp.co.vk.ui.school.follow.item

import jp.co.vk.model.school.VkSchoolId

data class FollowSchoolItem(
    val school1: School? = null,
    val school2: School? = null,
) {
    val topSchool: School?
        get() = school1

    val bottomSchool: School?
        get() = school2

    data class School(
        val id: VkSchoolId,
        val name: String,
        val isFollowed: Boolean,
        val isBlockingRequest: Boolean = false,
    )
}
