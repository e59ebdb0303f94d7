/*
 * Turns local live streams into player items by giving each stream the player at its own index,
 * then loading that stream's URL and preparing the player.
 */
@file:JvmName("PlayerItemKt")

package jp.co.vk.ui.multi_view.item

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

import jp.co.vk.model.video_stream.VkLocalLiveStream

internal fun List<VkLocalLiveStream>.mapPlayer(list: List<Player>): List<PlayerItem> {
    // Needs at least one player per stream, or it throws IllegalArgumentException; for example,
    // three streams need three or more players.
    require(list.size >= size)
    return mapIndexedNotNull { index, item ->
        val videoStream = item.mapVideoStream() ?: return@mapIndexedNotNull null
        val player = list[index]
        val streamUrl = item.stream.streamUrl
        player.setMediaItem(MediaItem.fromUri(streamUrl))
        player.prepare()
        PlayerItem(player = player, videoStream = videoStream)
    }
}
