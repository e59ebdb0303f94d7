/*
 * Gson model that pairs one video pass with the newly arrived videos; the video list defaults to
 * empty.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

data class TournamentResponse(
    @SerializedName("video_pass")
    val videoPass: Video? = null,

    @SerializedName("new_arrival_videos")
    val newArrivalVideos: List<Video> = emptyList()
)
