/*
 * Serializable request body whose list of string IDs is encoded under the key local_ids.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FollowVkPrefectureRequest(
    @SerialName("local_ids")
    val localIds: List<String>
)
