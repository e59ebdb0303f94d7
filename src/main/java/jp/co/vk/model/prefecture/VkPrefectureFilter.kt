package jp.co.vk.model.prefecture

/**
 * * Model representing the leafs to be displayed in the local filter.
 */
data class VkPrefectureFilter(
    val id: VkPrefectureId,
    val isSelected: Boolean,
)
