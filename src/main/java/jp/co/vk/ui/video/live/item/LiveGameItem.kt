/*
 * Holds the display data for one live game entry in a list.
 */
package jp.co.vk.ui.video.live.item

data class LiveGameItem(
    val id: String,
    val thumbnailUrl: String,
    val title: String,
    val subTitle: String,
)
