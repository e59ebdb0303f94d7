/*
 * Holds an optional video id for an inning video entry, null by default.
 */
package jp.co.vk.ui.video.archive.national.item

import jp.co.vk.model.VkVideoId

data class ArchiveInningVideoItem(
    val videoId: VkVideoId? = null
)
