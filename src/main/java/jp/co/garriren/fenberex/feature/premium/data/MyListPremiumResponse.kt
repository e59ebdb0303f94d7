package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

/**
 * Represents the response for MyLists Premium APIs.
 *
 * @property videoPasses List of video passes available to the user. Defaults to an empty list.
 * @property videos List of videos available to the user. Defaults to an empty list.
 * @property watching List of materials currently being watched by the user. Defaults to an empty list.
 */
data class MyListPremiumResponse(
    @SerializedName("video_passes") val videoPasses: List<VideoPasse>? = emptyList(),
    @SerializedName("videos") val videos: List<Video>? = emptyList(),
    @SerializedName("watching") val watching: List<Watching>? = emptyList()
)
