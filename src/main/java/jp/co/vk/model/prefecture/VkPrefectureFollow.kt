/*
 * Pairs a prefecture's id and name with whether it is followed.
 */
package jp.co.vk.model.prefecture

data class VkPrefectureFollow(
    val id: VkPrefectureId,
    val name: String,
    val isFollowed: Boolean,
)
