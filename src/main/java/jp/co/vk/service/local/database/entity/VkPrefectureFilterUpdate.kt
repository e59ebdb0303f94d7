package jp.co.vk.service.local.database.entity

/**
 * Carries only the key and the new filter flag, leaving name and follow state out.
 */
data class VkPrefectureFilterUpdate(
    val id: String,
    val isSelectedFilter: Boolean
)
