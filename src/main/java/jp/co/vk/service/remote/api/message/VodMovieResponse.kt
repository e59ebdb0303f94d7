/*
 * Holds one video entry decoded from JSON by kotlinx.serialization, where @SerialName maps
 * lowercase or underscored keys to camelCase properties.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All nine properties are non-null with no defaults, so decoding fails if any key is missing or
 * null.
 */
@Serializable
data class VodMovieResponse(
    @SerialName("movieid") val movieId: String,
    val date: String,
    val caption: String,
    val title: String,
    val description: String,
    val headline: String,
    val body: String,
    @SerialName("thumbnailurl") val thumbnailUrl: String,
    @SerialName("pageurl_mobile") val mobilePageUrl: String,
)
