/*
 * Wraps a video ID and title in a VodVideoDetailItem without reading any view-model state.
 */
package jp.co.vk.ui.video_player

import jp.co.vk.ui.video.vod.VodViewModel
import jp.co.vk.ui.video.vod.item.VodVideoDetailItem

private suspend fun VodViewModel.videoDetail(videoId: String, title: String) =
    VodVideoDetailItem(
        videoId,
        title
    )
