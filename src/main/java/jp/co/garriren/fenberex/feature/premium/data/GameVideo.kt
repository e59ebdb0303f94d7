/*
 * Response for one video page: the main video, related videos, new-arrival videos and optional
 * attention notes. Each is nullable, so a key missing from the JSON arrives as null.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

data class GameVideo(
    @SerializedName("video")
    val video: Video?,
    @SerializedName("related_videos")
    val relatedVideos: List<RelatedVideo>?,
    @SerializedName("new_arrival_videos")
    val newArrivalVideos: List<Video>?,
    @SerializedName("attention")
    val attention: Attention? = null
)
