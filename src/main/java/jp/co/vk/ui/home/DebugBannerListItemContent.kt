/*
 * Renders one banner from a fixed list, picked by index, as a list item and passes the target
 * handler through as its click callback.
 */
package jp.co.vk.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import jp.co.vk.ui.home.item.BannerItem

class DebugBannerListItemContent(
    private val items: List<BannerItem>,
    private val onClick: TargetHandler
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        TestLive(data = item, onClick = onClick)
    }
}
