/*
 * Converts model video groups into UI group items: each group keeps its id, uses its title as the
 * name, and maps every video with that group's id and title attached, so each video item carries
 * its group.
 */
@file:JvmName("VodVideoGroupListItemKt")

package jp.co.vk.ui.vod.category.item

import jp.co.vk.model.video.VkVideoList
import jp.co.vk.model.vod.VodVideoGroup
import jp.co.vk.ui.vod.common.item.VodVideoGroupItem
import jp.co.vk.ui.vod.common.item.VodVideoItem
import jp.co.vk.ui.vod.common.item.mapVodVideoItem

internal fun VkVideoList.map(groupId: String, groupTitle: String): List<VodVideoItem> {
    return map { video -> video.mapVodVideoItem(groupId, groupTitle) }
}

internal fun List<VodVideoGroup>.mapToVideoGroupList(): VodVideoGroupListItem {
    val groups = map { group ->
        VodVideoGroupItem(
            id = group.id,
            name = group.title,
            videos = group.videos.map(group.id, group.title),
        )
    }

    return VodVideoGroupListItem(groups)
}
