/*
 * Models a JSON live-movie list response for kotlinx.serialization, mapping snake_case keys to
 * properties through SerialName. Missing keys decode to an empty list or empty string instead of
 * failing.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExtraLiveMovieListResponse(
    @SerialName("live_info")
    val liveInfoList: List<LiveInfo> = emptyList(),
) {
    /**
     * description has no SerialName, so its JSON key is the property name itself.
     */
    @Serializable
    data class LiveInfo(
        @SerialName("live_id")
        val id: String = "",
        @SerialName("live_name")
        val name: String = "",
        @SerialName("live_state")
        val state: String = "",
        @SerialName("movie_id")
        val movieId: String = "",
        val description: String = "",
        @SerialName("pageurl_mobile")
        val mobilePageUrl: String = "",
    )
}
