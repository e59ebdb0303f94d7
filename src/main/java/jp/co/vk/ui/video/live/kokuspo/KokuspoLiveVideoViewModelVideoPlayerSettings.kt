/*
 * Builds player settings from the video id's raw value and the ad tag URL, with the boolean
 * argument always true.
 */
package jp.co.vk.ui.video.live.kokuspo

import jp.co.vk.model.VkAdTagUrl
import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.video_player.VideoPlayerSettings

internal fun videoPlayerSettings(videoId: VkVideoId, adTagUrl: VkAdTagUrl): VideoPlayerSettings {
    return VideoPlayerSettings(videoId.value, true, adTagUrl.adTagUrl)
}
