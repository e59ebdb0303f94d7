/*
 * Keeps one composable lambda that draws a horizontal divider 2dp thick.
 */
package jp.co.vk.ui.live_schedule.common.view

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$LiveCardFilterTabKt` {
    internal val `lambda$998824011`: @Composable () -> Unit = {
        HorizontalDivider(thickness = 2.dp)
    }
}
