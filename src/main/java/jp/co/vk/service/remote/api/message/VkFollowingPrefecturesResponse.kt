package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The prefectures (local tournaments) that the user follows, as the follow APIs return them.
 */
@Serializable
data class VkFollowingPrefecturesResponse(
  @SerialName("count") val followingCount: Int,
  @SerialName("follows") val followingPrefectures: List<Prefecture>,
) {
  @Serializable
  data class Prefecture(
    @SerialName("local_id") val id: String,
    @SerialName("local_name") val name: String,
  )
}
