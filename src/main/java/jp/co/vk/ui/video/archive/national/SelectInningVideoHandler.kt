/*
 * Wraps a chosen inning video id in a SelectInningVideo event and sends it through the supplied
 * callback.
 */
package jp.co.vk.ui.video.archive.national

import jp.co.vk.model.VkVideoId

internal class SelectInningVideoHandler(
    private val event: (NationalTournamentArchiveVideo.Event) -> Unit
) : (VkVideoId) -> Unit {
    override fun invoke(videoId: VkVideoId) {
        event(
            NationalTournamentArchiveVideo.Event.SelectInningVideo(
                videoId = videoId
            )
        )
    }
}
