/*
 * Maps a video category to a display item, dropping any group whose video list is empty.
 */
package jp.co.vk.ui.home.item

import jp.co.vk.model.vod.VodVideoCategory

fun VodVideoCategory.map() = VodCategoryItem(
    id = id,
    title = title,
    group = groupList.filter { it.videos.list.isNotEmpty() }.map { it.map(title) }
)
