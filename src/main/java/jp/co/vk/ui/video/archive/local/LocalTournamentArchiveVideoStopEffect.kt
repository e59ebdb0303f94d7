/*
 * Serves as the stop-or-dispose result of a lifecycle start/stop effect.
 */
package jp.co.vk.ui.video.archive.local

import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult

import jp.co.vk.ui.video.archive.ArchiveVideo

class LocalTournamentArchiveVideoStopEffect(
    private val scope: LifecycleStartStopEffectScope,
    private val viewModel: LocalTournamentArchiveVideoViewModel
) : LifecycleStopOrDisposeEffectResult {
    override fun runStopOrDisposeEffect() {
        // When the lifecycle stops or the effect leaves composition, the view model is told the
        // screen is no longer shown.
        viewModel.event(ArchiveVideo.Event.SetScreenShow(false))
    }
}
