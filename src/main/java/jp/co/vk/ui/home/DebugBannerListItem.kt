/*
 * Renders a Material 3 switch as a lazy-list item, with its checked state and change callback
 * supplied through the constructor.
 */
package jp.co.vk.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable

/** リストの表示・非表示を切り替えるスイッチ項目のコンポーザブル */
class DebugBannerListItem(
    private val isListVisible: Boolean,
    private val onListVisibilityChanged: (Boolean) -> Unit,
) {
    /**
     * The LazyItemScope receiver means this can only be invoked inside a lazy list item block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // The switch keeps no state of its own, so it only flips once the caller rebuilds this
        // item with the new isListVisible.
        Switch(
            checked = isListVisible,
            onCheckedChange = onListVisibilityChanged,
        )
    }
}
