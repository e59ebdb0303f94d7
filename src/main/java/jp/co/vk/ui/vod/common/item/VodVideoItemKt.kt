/*
 * Builds a video item from a model video, leaving the date empty and the category at its default.
 */
@file:JvmName("VodVideoItemKt")

package jp.co.vk.ui.vod.common.item

import jp.co.vk.model.video.VkVideo

fun VkVideo.mapVodVideoItem(groupId: String, groupTitle: String): VodVideoItem = VodVideoItem(
    groupId = groupId,
    groupTitle = groupTitle,
    videoId = videoId!!,
    date = "",
    caption = subTitle.orEmpty(),
    title = title,
    body = description,
    thumbnailUrl = thumbnailUrl,
)
