/*
 * Runs as a lifecycle pause-or-dispose result. It tells the view model the screen is no longer
 * visible by sending NotifyScreenVisibility(false) when the screen pauses or the effect leaves
 * composition.
 */
package jp.co.vk.ui.live_schedule

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

internal class ScreenVisibilityPauseEffect(
    private val scope: LifecycleResumePauseEffectScope,
    private val viewModel: VkLiveScheduleViewModel
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        viewModel.event(LiveSchedule.Event.NotifyScreenVisibility(false))
    }
}
