/*
 * Models a JSON response listing followed schools for kotlinx.serialization, mapping its keys onto
 * Kotlin property names through SerialName.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VkFollowingSchoolsResponse(
  @SerialName("count") val followingCount: Int,
  @SerialName("follows") val followingSchools: List<School>,
) {
  /**
   * No field has a default, so an entry missing any of these four keys fails decoding.
   */
  @Serializable
  data class School(
    @SerialName("school_id") val id: Int,
    @SerialName("school_name") val name: String,
    @SerialName("local_id") val localId: String,
    @SerialName("local_name") val localName: String,
  )
}
