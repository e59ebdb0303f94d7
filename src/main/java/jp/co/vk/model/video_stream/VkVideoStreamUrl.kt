/*
 * Holds a stream URL string with its id; equality compares both fields.
 */
package jp.co.vk.model.video_stream

data class VkVideoStreamUrl(
    val id: String,
    val streamUrl: String,
)
