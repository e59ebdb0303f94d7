/*
 * Keeps a composable lambda that draws LiveScheduleLoadingIndicator with its defaults.
 */
package jp.co.vk.ui.live_schedule.common.view

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$LiveScheduleLoadingIndicatorKt` {
    internal val `lambda$455688200`: @Composable () -> Unit = {
        LiveScheduleLoadingIndicator()
    }
}
