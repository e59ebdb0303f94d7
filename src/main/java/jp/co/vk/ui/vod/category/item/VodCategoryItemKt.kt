/*
 * Maps a model VodVideoCategory to its UI item, copying the id and title and converting its
 * groups.
 */
@file:JvmName("VodCategoryItemKt")

package jp.co.vk.ui.vod.category.item

import jp.co.vk.model.vod.VodVideoCategory

internal fun VodVideoCategory.mapToCategory(): VodCategoryItem {
    return VodCategoryItem(
        id = id,
        title = title,
        groupList = groupList.mapToVideoGroupList(),
    )
}
