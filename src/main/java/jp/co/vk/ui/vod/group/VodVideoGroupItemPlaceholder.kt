/*
 * Renders a single placeholder row for a lazy list, followed by a horizontal divider.
 */
package jp.co.vk.ui.vod.group

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.VodVideoGroupItemPlaceholder() {
    Placeholder()
    HorizontalDivider()
}
