/*
 * Converts a related-video model into the item variant that matches its type.
 */
@file:JvmName("NextRelatedVideoItemKt")

package jp.co.vk.ui.video.common.item

import jp.co.vk.model.VkRelatedVideo

internal fun VkRelatedVideo.mapRelatedVideo() = when (type) {
    VkRelatedVideo.Type.Live -> NextRelatedVideoItem.Live(id, title, caption, thumbnailUrl)
    // The model's date becomes the archive dayId; every variant starts with a countdown of 0.
    VkRelatedVideo.Type.Archive -> NextRelatedVideoItem.Archive(
        id, title, caption, thumbnailUrl, dayId = date
    )
    VkRelatedVideo.Type.Vod -> NextRelatedVideoItem.Vod(id, title, caption, thumbnailUrl)
}
