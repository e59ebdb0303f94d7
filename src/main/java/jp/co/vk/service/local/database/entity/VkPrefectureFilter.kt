package jp.co.vk.service.local.database.entity

/**
 * Prefecture fields used for filtering, without the follow flag of VkPrefectureEntity.
 */
data class VkPrefectureFilter(
    val id: String,
    val name: String,
    val isSelectedFilter: Boolean
)
