package jp.co.vk.ui.video.live.local

import jp.co.vk.ui.video_player.VideoPlayerSettings

internal class VideoPlayerSettingsBuilder {
    /**
     * Always a live video; a null ad tag URL gives an empty one.
     */
    suspend operator fun invoke(url: String, playbackPosition: String?) =
        VideoPlayerSettings(
            videoId = url,
            isLive = true,
            adTagUrl = playbackPosition.orEmpty(),
        )
}
