/*
 * Models a premium-links API reply for kotlinx.serialization: a status plus a nested response
 * object that holds one button and one banner, each decoded into a thumbnail URL and a link URL.
 */
package jp.co.garriren.fenberex.data.remote.api.response.vk

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetPremiumLinksResponse(
    @SerialName("status")
    val status: ApiStatus,
    @SerialName("response")
    val response: Response
) {
    @Serializable
    data class Response(
        @SerialName("button")
        val button: Button,
        @SerialName("banner")
        val banner: Banner,
    )

    /**
     * Has the same shape as Banner; no field has a default, so a missing key fails decoding of the
     * whole response.
     */
    @Serializable
    data class Button(
        @SerialName("thumbnail_url")
        val thumbnailUrl: String,
        @SerialName("link_url")
        val linkUrl: String,
    )

    @Serializable
    data class Banner(
        @SerialName("thumbnail_url")
        val thumbnailUrl: String,
        @SerialName("link_url")
        val linkUrl: String,
    )
}
