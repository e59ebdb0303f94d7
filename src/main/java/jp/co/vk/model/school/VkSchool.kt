package jp.co.vk.model.school

/**
 * 学校
 */
data class VkSchool(
    val id: VkSchoolId,
    val name: String,
    val localId: String,
    val localName: String,
)
