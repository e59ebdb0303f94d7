/*
 * Carries a stats banner's image address and the address it links to.
 */
package jp.co.garriren.fenberex.data.remote.api.response.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both keys, "image" and "url", must be present as non-null strings to decode.
 */
@Serializable
data class GetStatsNpbBannerResponse(
    @SerialName("image")
    val imageUrl: String,
    @SerialName("url")
    val destinationUrl: String
)
