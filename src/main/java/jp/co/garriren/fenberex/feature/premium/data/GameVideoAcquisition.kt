/*
 * Acquisition result carrying a video, its video passes and viewable_end_datetime, which stays an
 * unparsed string. Every field is nullable and defaults to null.
 */
package jp.co.garriren.fenberex.feature.premium.data

import com.google.gson.annotations.SerializedName

class GameVideoAcquisition(
    @field:SerializedName("video")
    val video: Video? = null,

    @field:SerializedName("video_passes")
    val videoPasses: List<Video>? = null,

    @field:SerializedName("viewable_end_datetime")
    val viewableEndDateTime: String? = null
)
