/*
 * Flattens a local live stream into a VideoStreamItem, or returns null when the live has no game
 * id.
 */
@file:JvmName("VideoStreamItemKt")

package jp.co.vk.ui.multi_view.item

import jp.co.vk.model.video_stream.VkLocalLiveStream

internal fun VkLocalLiveStream.mapVideoStream(): VideoStreamItem? {
    val liveId = live.gameId ?: return null
    // A missing subtitle becomes an empty caption through orEmpty.
    return VideoStreamItem(
        videoId = stream.id,
        liveId = liveId,
        title = live.title,
        caption = live.subTitle.orEmpty(),
        streamUrl = stream.streamUrl,
    )
}
