package jp.co.vk.ui.video.live.local

import jp.co.vk.ui.video_player.VideoPlayerSettings

internal class VideoPlayerSettingsBuilder {
    /**
     * Trailer muting is always on; a null playbackPosition is passed through.
     */
    suspend operator fun invoke(url: String, playbackPosition: String?) =
        VideoPlayerSettings(
            url = url,
            mutedForTrailer = true,
            position = playbackPosition,
        )
}
