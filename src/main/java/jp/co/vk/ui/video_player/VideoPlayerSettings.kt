package jp.co.vk.ui.video_player

import jp.co.vk.ui.video_player.VideoPlayerSettings

/**
 * Returns null unless both the id and title are non-empty.
 */
private suspend fun VodViewModel.videoPlayerSettings(videoId: String, title: String): VideoPlayerSettings? =
    if (videoId.isNotEmpty() && title.isNotEmpty()) {
        VideoPlayerSettings(
            videoId,
            false,
            title
        )
    } else null
