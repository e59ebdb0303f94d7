/*
 * Pairs a possibly null player with the stream item it shows.
 */
package jp.co.vk.ui.multi_view.item

import com.google.android.exoplayer2.Player

data class PlayerItem internal constructor(
    val player: Player?,
    val videoStream: VideoStreamItem,
)
