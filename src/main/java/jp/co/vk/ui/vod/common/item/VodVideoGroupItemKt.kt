/*
 * Converts a model video group into a UI group item and maps each video with the group's id and
 * title.
 */
@file:JvmName("VodVideoGroupItemKt")

package jp.co.vk.ui.vod.common.item

import jp.co.vk.model.vod.VodVideoGroup

fun VodVideoGroup.map(): VodVideoGroupItem {
    return VodVideoGroupItem(
        id = this.id,
        name = this.title,
        videos = this.videos.map { it.mapVodVideoItem(this.id, this.title) },
    )
}
