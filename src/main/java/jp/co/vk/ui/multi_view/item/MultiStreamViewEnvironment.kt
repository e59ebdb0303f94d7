/*
 * Holds the current screen and the identifiers and texts of the video now playing, whose live game
 * id may be null.
 */
package jp.co.vk.ui.multi_view.item

import jp.co.vk.model.VkGameId
import jp.co.vk.ui.VkScreen

data class MultiStreamViewEnvironment(
    val screen: VkScreen,
    val currentPlayingVideo: Video,
) {
    data class Video(
        val id: String,
        val title: String,
        val subTitle: String,
        val videoId: String,
        val localId: String,
        val currentPlayingLiveGameId: VkGameId?,
    )
}
