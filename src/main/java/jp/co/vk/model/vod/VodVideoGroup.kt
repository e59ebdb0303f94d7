/*
 * Bundles a group's id, title and image URL with its VkVideoList.
 */
package jp.co.vk.model.vod

import jp.co.vk.model.video.VkVideoList

data class VodVideoGroup(
    val id: String,
    val title: String,
    val imageUrl: String,
    val videos: VkVideoList,
)
