/*
 * Turns a game id chosen in the multi-view into an ArchiveVideo.Event.ToLive and sends it through
 * the given callback. It is used as the onSelectLive handler.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.model.VkGameId
import jp.co.vk.ui.video.archive.ArchiveVideo
import jp.co.vk.ui.video.live.LiveVideoInfo

internal class ToLiveEventHandler(
    private val event: (ArchiveVideo.Event) -> Unit
): (VkGameId) -> Unit {
    override fun invoke(
        liveId: VkGameId
    ) {
        onLiveId(
            liveId = liveId
        )
    }

    private fun onLiveId(
        liveId: VkGameId
    ) {
        // The selected id becomes the live info's gameId, and no other field is set here.
        val liveVideoInfo = LiveVideoInfo(
            gameId = liveId
        )
        val toLiveEvent = ArchiveVideo.Event.ToLive(
            info = liveVideoInfo
        )
        event(toLiveEvent)
    }
}
