/*
 * Renders the open-comment button as a lazy-list item by handing the supplied composable a
 * modifier with spacing already applied.
 */
package jp.co.vk.ui.video.archive.local

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ArchiveVideoDetailsCommentSlot(
    private val openCommentButton: @Composable (Modifier) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        openCommentButton(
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
