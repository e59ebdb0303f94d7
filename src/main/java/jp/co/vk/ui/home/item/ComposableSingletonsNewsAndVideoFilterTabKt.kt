package jp.co.vk.ui.home.item

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * An object holds one lambda instance, so every caller gets the same object.
 */
internal object ComposableSingletonsNewsAndVideoFilterTabKt {
    // Divider used by the news and video filter tab.
    internal val dividerLambda: @Composable () -> Unit = {
        HorizontalDivider(thickness = 2.dp)
    }
}
