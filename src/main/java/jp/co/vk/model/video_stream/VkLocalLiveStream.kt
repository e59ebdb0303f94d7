/*
 * Pairs a VkVideo with its VkVideoStreamUrl as one immutable value.
 */
package jp.co.vk.model.video_stream

import jp.co.vk.model.video.VkVideo

data class VkLocalLiveStream(
    val live: VkVideo,
    val stream: VkVideoStreamUrl,
)
