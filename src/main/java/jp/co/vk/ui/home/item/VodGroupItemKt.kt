/*
 * Maps a video group to a display item under the given category name, with duration always empty.
 */
package jp.co.vk.ui.home.item

import jp.co.vk.model.vod.VodVideoGroup

fun VodVideoGroup.map(categoryName: String) = VodGroupItem(
    id = id,
    title = title,
    imageUrl = imageUrl,
    category = categoryName,
    videoDuration = ""
)
