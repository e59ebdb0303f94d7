/*
 * Parses a banner nested under the JSON key "android" and exposes its image and link URLs as flat
 * properties.
 */
package jp.co.garriren.fenberex.data.remote.api.response.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiCommonBanner(
    @SerialName("android") val _content: Content
) {
    val imageUrl: String
        get() = _content.imageUrl
    val linkUrl: String
        get() = _content.linkUrl

    @Serializable
    data class Content(
        @SerialName("image") val imageUrl: String = "",
        @SerialName("link") val linkUrl: String = "",
    )
}
