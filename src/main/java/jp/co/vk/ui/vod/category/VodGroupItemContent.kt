/*
 * Renders the video group at a given index as one lazy-list item, followed by a 12dp gap and a
 * horizontal divider.
 */
package jp.co.vk.ui.vod.category

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.vod.common.item.VodVideoGroupItem

private class VodGroupItemContent(
    private val items: List<VodVideoGroupItem>,
    private val event: (VodVideoCategory.Event) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index must lie within items; a value outside throws.
        val item = items[index]
        VodVideoGroup(item, event)
        Spacer(modifier = Modifier.height(12.dp))
        HorizontalDivider()
    }
}
