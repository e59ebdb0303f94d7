/*
 * Holds exactly two schools plus an open flag, defaulting to closed; left and right read school1
 * and school2 unchanged.
 */
package jp.co.vk.ui.video.live.item

import jp.co.vk.model.school.VkSchoolId

data class FollowSchoolItem(
    val isOpen: Boolean = false,
    val schools: Schools,
) {
    data class School(
        val schoolId: VkSchoolId,
        val name: String,
    )

    data class Schools(
        val school1: School,
        val school2: School,
    ) {
        val left: School
            get() = school1
        val right: School
            get() = school2
    }
}
