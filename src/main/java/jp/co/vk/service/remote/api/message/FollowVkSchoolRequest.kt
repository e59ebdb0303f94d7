/*
 * Serializable request body holding integer IDs, encoded under the key schools rather than
 * schoolIds.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FollowVkSchoolRequest(
    @SerialName("schools")
    val schoolIds: List<Int>
)
