package jp.co.vk.model.school

/**
 * 学校フィルタ
 */
data class VkSchoolFilter(
    val id: VkSchoolId,
    val isSelected: Boolean,
)
