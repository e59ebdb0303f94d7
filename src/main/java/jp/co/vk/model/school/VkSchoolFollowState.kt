/*
 * Pairs a school's display and kana names with whether it is followed.
 */
package jp.co.vk.model.school

data class VkSchoolFollowState(
    val id: VkSchoolId,
    val name: String,
    val kanaName: String,
    val isFollowed: Boolean,
)
