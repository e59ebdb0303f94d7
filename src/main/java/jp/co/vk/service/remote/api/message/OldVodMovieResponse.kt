/*
 * Holds one movie entry decoded with kotlinx.serialization, mapping keys such as movieid and
 * pageurl_pc onto camel-case properties.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is a non-null String with no default, so decoding fails when any key is missing
 * or null.
 */
@Serializable
data class OldVodMovieResponse(
    @SerialName("movieid")
    val movieId: String,
    val date: String,
    val caption: String,
    val title: String,
    val description: String,
    val headline: String,
    val body: String,
    @SerialName("thumbnailurl")
    val thumbnailUrl: String,
    @SerialName("pageurl_mobile")
    val mobilePageUrl: String,
    @SerialName("pageurl_pc")
    val pcPageUrl: String
)
