/*
 * Builds the multi-stream view environment for the VOD screen from a video detail item and a
 * channel name, passing the item's videoId in two separate slots.
 */
package jp.co.vk.ui.video_player

import jp.co.vk.ui.video.vod.VodViewModel
import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.multi_view.item.MultiStreamViewEnvironment
import jp.co.vk.ui.video.vod.item.VodVideoDetailItem

private suspend fun VodViewModel.multiViewEnv(
    item: VodVideoDetailItem,
    channelName: String
) = MultiStreamViewEnvironment(
    VkScreen.Vod,
    MultiStreamViewEnvironment.Video(
        item.videoId,
        item.title,
        channelName,
        item.videoId,
        "",
        null
    )
)
