package jp.co.zenneno.videoplayerlib.data.entities

/**
 * A video's link in the Playback API.
 */
data class Link(
    val url: String?,
)
