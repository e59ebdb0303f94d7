/*
 * Holds one information entry decoded from JSON, where url may be null and created_at stays an
 * unparsed string.
 */
package jp.co.garriren.fenberex.data.remote.api.response.top

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TopInformation(
    val id: Int,
    val body: String,
    val url: String?,
    val tag: String,
    @SerialName("created_at") val createdAt: String,
)
