/*
 * Gson fills this from the "live" object of LiveVideoDataResponse, nesting alt and error images
 * with the video.
 */
package jp.co.garriren.fenberex.feature.live.data

import com.google.gson.annotations.SerializedName

data class LiveVideDataLive(
    @SerializedName("alt")
    val alt: LiveVideoDataImg,
    @SerializedName("error")
    val error: LiveVideoDataImg,
    @SerializedName("interval")
    val interval: Int,
    @SerializedName("video")
    val video: LiveVideoDataVideo
)
