/*
 * Adapts a comment-button composable into a lazy list item by passing it a modifier that leaves
 * 8dp on each side, 16dp below and nothing above.
 */
package jp.co.vk.ui.video.live.local

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class LazyCommentButtonItem(
    private val openCommentButton: @Composable (Modifier) -> Unit
): @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        openCommentButton(
            Modifier
                .padding(bottom = 16.dp)
                .padding(horizontal = 8.dp)
        )
    }
}
