package jp.co.vk.model.prefecture

/**
 * * Model representing leaf to display school lists in a hierarchical manner.
 */
data class VkKanaCapitalIndex(
    val kanaCapital: String,
    val prefectureId: VkPrefectureId,
)
