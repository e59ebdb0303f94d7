/*
 * Takes detail when non-null, else item, and returns a copy whose bookmark is replaced by the
 * given value, null included.
 */
package jp.co.vk.ui.video_player

import jp.co.vk.ui.video.vod.VodViewModel
import jp.co.vk.ui.video.vod.item.VodBookmarkItem
import jp.co.vk.ui.video.vod.item.VodVideoDetailItem

private suspend fun VodViewModel.videoDetailForData(
    item: VodVideoDetailItem,
    detail: VodVideoDetailItem?,
    bookmark: VodBookmarkItem?
) = (detail ?: item).copy(
    bookmark = bookmark
)
