/*
 * Adapts the open-comment button into lazy-list item content and supplies the padding it is drawn
 * with.
 */
package jp.co.vk.ui.video.archive.national

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class CommentButtonItemContent(
    private val openCommentButton: @Composable (Modifier) -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        // Applies 8dp on the left and right and 16dp below; the lazy item scope is not used.
        openCommentButton(
            Modifier.padding(horizontal = 8.dp).padding(bottom = 16.dp)
        )
    }
}
