/*
 * Holds an optional video ID and a flag, both unset by default.
 */
package jp.co.vk.ui.video.live.national.item

import jp.co.vk.model.VkVideoId

data class LiveInningVideoItem(
    val videoId: VkVideoId? = null,
    val hasChangedAtLeastOnce: Boolean = false,
)
