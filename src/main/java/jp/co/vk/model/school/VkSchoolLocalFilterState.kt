/*
 * Pairs a school's display and kana names with its selection flag.
 */
package jp.co.vk.model.school

data class VkSchoolLocalFilterState(
    val id: VkSchoolId,
    val name: String,
    val kanaName: String,
    val isSelected: Boolean,
)
