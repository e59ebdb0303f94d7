/*
 * Describes the pickup-videos JSON for kotlinx.serialization: a status plus a wrapper whose
 * pickup_videos array becomes Playlist items, with snake_case keys renamed.
 */
package jp.co.garriren.fenberex.data.remote.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetPickupPlaylistResponse(
    val status: ApiStatus,
    val response: Response,
) {
    @Serializable
    data class Response(
        @SerialName("pickup_videos") val playlistList: List<Playlist>,
    )
    /**
     * Only video_title may be absent, decoding to ""; a missing key of any other field fails
     * decoding.
     */
    @Serializable
    data class Playlist(
        @SerialName("playlist_title") val title: String,
        @SerialName("video_title") val videoTitle: String = "",
        @SerialName("video_thumbnail") val videoThumbnailUrl: String,
        @SerialName("video_url") val videoUrl: String,
    )
}
