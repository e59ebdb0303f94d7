/*
 * Renders one archive video row in a lazy list: it picks the item at the row index, observes that
 * game's bookmark, passes both along with the event callback to Item, then draws a divider.
 */
package jp.co.vk.ui.archive_video

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.co.vk.ui.archive_video.item.ArchiveVideoItem

private class ArchiveVideoListItemContent(
    private val items: List<ArchiveVideoItem>,
    private val observableBookmark: ArchiveVideoListObservableBookmark,
    private val event: (ArchiveVideoList.Event) -> Unit,
) : LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The bookmark stays null until the game's flow emits, so a row is first drawn as
        // unbookmarked.
        Item(
            item = item,
            bookmark = observableBookmark
                .observe(item.gameId.value)
                .collectAsStateWithLifecycle(initialValue = null)
                .value,
            event = event,
        )
        HorizontalDivider()
    }
}
