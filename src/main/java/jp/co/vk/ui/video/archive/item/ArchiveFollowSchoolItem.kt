/*
 * Holds an open flag plus the ids and names of exactly two schools, both required.
 */
package jp.co.vk.ui.video.archive.item

import jp.co.vk.model.school.VkSchoolId

data class ArchiveFollowSchoolItem(
    val isOpen: Boolean,
    val school1Id: VkSchoolId,
    val school1Name: String,
    val school2Id: VkSchoolId,
    val school2Name: String,
)
