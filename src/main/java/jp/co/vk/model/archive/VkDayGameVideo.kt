/*
 * Pairs a title string with a VkVideoId as a plain immutable value.
 */
package jp.co.vk.model.archive

import jp.co.vk.model.VkVideoId

data class VkDayGameVideo(
    val title: String,
    val videoId: VkVideoId
)
