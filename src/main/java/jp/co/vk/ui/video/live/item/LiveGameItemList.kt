/*
 * Wraps the live game entries, an empty list unless given.
 */
package jp.co.vk.ui.video.live.item

data class LiveGameItemList(
    val items: List<LiveGameItem> = emptyList(),
)
