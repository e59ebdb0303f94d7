/*
 * Decodes a JSON body, mapping its ngCommenterIds integer array onto response.
 */
package jp.co.garriren.fenberex.data.remote.api.anyteam.messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetNgCommenterListResponse(
    @SerialName("ngCommenterIds")
    val response: List<Int>
)
