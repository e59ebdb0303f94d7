package jp.co.vk.model.school

/**
 * 学校リスト
 */
data class VkSchoolList(val list: List<VkSchool>) : List<VkSchool> by list
