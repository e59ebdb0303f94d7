/*
 * Models a serialized API reply as an ApiStatus plus a nested payload object.
 */
package jp.co.garriren.fenberex.data.remote.api.response.au

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthorizeAuIdTokenResponse(
    val status: ApiStatus,
    val response: Response
) {
    /**
     * The payload maps the JSON key unique_id to id.
     */
    @Serializable
    data class Response(
        @SerialName("unique_id")
        val id: String
    )
}
