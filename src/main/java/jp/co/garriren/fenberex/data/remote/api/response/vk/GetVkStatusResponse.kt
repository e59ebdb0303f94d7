/*
 * Decodes a status response with kotlinx.serialization, mapping JSON keys like p_view and bucket
 * to readable property names.
 */
package jp.co.garriren.fenberex.data.remote.api.response.vk

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only isPremiumView has a default, which is false when p_view is absent.
 */
@Serializable
data class GetVkStatusResponse(
    val status: Int,
    @SerialName("p_view")
    val isPremiumView: Boolean = false,
    @SerialName("bucket")
    val apiUrl: ApiUrl,
    val adTagUrl: AdTagUrl,
) {
    @Serializable
    data class ApiUrl(
        @SerialName("android") val url: String,
    )

    /**
     * Its key is a capitalized Android, unlike the lowercase android key in ApiUrl.
     */
    @Serializable
    data class AdTagUrl(
        @SerialName("Android") val url: String,
    )
}
