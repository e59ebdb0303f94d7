package jp.co.vk.model.prefecture

/**
 * * Model representing the leafs to be displayed in the local filter.
 */
data class VkPrefectureLocalFilterState(
    val id: VkPrefectureId,
    val name: String,
    val isSelected: Boolean,
)
