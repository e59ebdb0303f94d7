/*
 * Holds what a national stats view needs: its screen, titles, and optional per-inning video ids
 * for each half-inning.
 */
package jp.co.vk.ui.stats.item

import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.VkScreen

data class NationalStatsEnvironment(
    val screen: VkScreen,
    val id: String,
    val title: String,
    val subTitle: String,
    val topInningVideoIds: List<GameScore>? = null,
    val bottomInningVideoIds: List<GameScore>? = null,
    val playingInningVideoId: VkVideoId? = null,
) {

    /**
     * True only for VkScreen.Live; fixed when the object is built.
     */
    val isLivePage = screen == VkScreen.Live

    data class GameScore(
        val inning: String,
        val videoId: VkVideoId?,
    )
}
