package jp.co.zenneno.videoplayerlib.data.models

/**
 * The video a player event is about; times in milliseconds.
 */
data class VideoInfo(
    var videoId: String? = null,
    var videoRefId: String? = null,
    var duration: Int = 0,
    var currentPosition: Int = 0,
)
