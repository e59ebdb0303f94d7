/*
 * Pairs a camera channel with the video URL to play for it.
 */
package jp.co.vk.ui.video.live.national.item

data class MultiAnglePlayerItem(
    val channel: MultiAngleChannel,
    val videoUrl: String,
)
