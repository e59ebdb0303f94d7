/*
 * Pairs a last_updated string with a list of playlists that stays null, not empty, when the JSON
 * lacks video_playlist_pickups.
 */
package jp.co.garriren.fenberex.legacy.data.video

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VideoPlaylistPickup(
    @SerializedName("last_updated") val lastUpdated: String = "",
    @SerializedName("video_playlist_pickups") val videoPlaylist: List<VideoPlaylist>? = null
) : Serializable
