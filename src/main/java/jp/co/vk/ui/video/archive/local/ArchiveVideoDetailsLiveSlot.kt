/*
 * Places the supplied local live-stream composable as a lazy-list item with the same spacing as
 * the comment slot: 8dp horizontal, then 16dp bottom.
 */
package jp.co.vk.ui.video.archive.local

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ArchiveVideoDetailsLiveSlot(
    private val localLiveStream: @Composable (modifier: Modifier) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        // Only the modifier is built here, so spacing can change without touching the stream view.
        localLiveStream(
            Modifier
                .padding(
                    horizontal = 8.dp
                )
                .padding(
                    bottom = 16.dp
                )
        )
    }
}
