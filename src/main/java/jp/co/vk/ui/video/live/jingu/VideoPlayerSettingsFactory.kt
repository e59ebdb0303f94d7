/*
 * Builds live player settings, passing onAirId as the video id and description as the ad tag URL.
 */
package jp.co.vk.ui.video.live.jingu

import jp.co.vk.ui.video_player.VideoPlayerSettings

internal suspend fun videoPlayerSettings(
    onAirId: String,
    description: String
) = VideoPlayerSettings(
    videoId = onAirId,
    isLive = true,
    adTagUrl = description
)
