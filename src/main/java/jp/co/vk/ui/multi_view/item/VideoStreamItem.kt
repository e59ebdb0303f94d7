/*
 * Flat view of one live stream: its ids, display texts and URL to play.
 */
package jp.co.vk.ui.multi_view.item

import jp.co.vk.model.VkGameId

data class VideoStreamItem internal constructor(
    val videoId: String,
    val liveId: VkGameId,
    val title: String,
    val caption: String,
    val streamUrl: String,
)
