/*
 * Builds a group item from a VodVideoGroup and drops videos that lack a videoId.
 */
package jp.co.vk.ui.video.vod.item

import jp.co.vk.model.vod.VodVideoGroup

fun VodVideoGroup.map(): VodVideoGroupItem {
  return VodVideoGroupItem(list = videos.mapNotNull { it.mapVodVideoDetailItem() })
}
