/*
 * Packages the multi-angle overlay as animated-visibility content, so it can be handed to a
 * container that animates showing and hiding.
 */
package jp.co.vk.ui.video.archive.national

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import jp.co.vk.ui.video.archive.national.item.ArchiveMultiAnglePlayerOverlayItem

private class AnimatedOverlayContent(
    private val item: ArchiveMultiAnglePlayerOverlayItem,
    private val event: (NationalTournamentArchiveVideo.Event) -> Unit
) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // The scope argument goes unused; only the item and the event callback reach Overlay.
        Overlay(item, event)
    }
}
