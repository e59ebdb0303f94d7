/*
 * Renders one row of a lazy bookmark list as a composable lambda: it takes the item at the given
 * index, draws it with Item, passes events through, and then draws a full-width divider.
 */
package jp.co.vk.ui.bookmark

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// index に対応する item と区切り線を表示する
class BookmarkItemsContent(
    private val items: List<BookmarkItem>,
    private val event: (Bookmark.Event) -> Unit,
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items, or the lookup throws.
        val item = items[index]
        Item(item, event)
        HorizontalDivider(Modifier.fillMaxWidth())
    }
}
