/*
 * Draws the player controls overlay and a recommendation for the next related archive inside the
 * given box. The recommendation's two callbacks send the go-to-next and close events through the
 * same event handler.
 */
package jp.co.vk.ui.video.archive.national

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import jp.co.vk.ui.video.common.view.RelatedVideoRecommendation

private class NextArchiveOverlayContent(
    private val boxScope: BoxScope,
    private val data: NationalTournamentArchiveVideo.Data,
    private val orientation: Int,
    private val event: (NationalTournamentArchiveVideo.Event) -> Unit,
    private val isShowController: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The visibility flag comes from the caller as shared state, so setting it elsewhere, for
        // example from the auto-hide timer, recomposes this overlay.
        VideoOverlay(
            boxScope = boxScope,
            data = data,
            orientation = orientation,
            showing = isShowController.value &&
                data.isAdCompleted, // Adが完了したらオーバーレイをだす
            event = event,
        )
        // It is emitted after the overlay, so it is drawn above it in the box.
        RelatedVideoRecommendation(
            Modifier.fillMaxSize(),
            data.nextRelatedVideo,
            { event(NationalTournamentArchiveVideo.Event.GoToNextArchive) },
            { event(NationalTournamentArchiveVideo.Event.CloseNextArchive) }
        )
    }
}
