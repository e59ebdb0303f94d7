package jp.co.vk.ui.video.live.local

import jp.co.vk.model.VkGameId
import jp.co.vk.ui.video.live.LiveVideo
import jp.co.vk.ui.video.live.LiveVideoInfo

/**
 * Turns a game id click into a ToLive event for that game.
 */
internal class ToLiveEventHandler(
    private val liveVideoEvent: (LiveVideo.Event) -> Unit
): (VkGameId) -> Unit {
    override fun invoke(gameId: VkGameId) {
        liveVideoEvent(
            LiveVideo.Event.ToLive(
                LiveVideoInfo(
                    gameId = gameId
                )
            )
        )
    }
}
