package jp.co.garriren.fenberex.legacy.data.video

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * videos defaults to null, not an empty list, so a missing key and an empty array differ.
 */
data class VideoPlaylist(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("bgm_url") val bgmUrl: String = "",
    @SerializedName("videos") var videos: List<Video>? = null,
) : Serializable {
    // Declared outside the constructor, so equals, hashCode and copy ignore it
    var is5gLimitedContent: Boolean = false
}
