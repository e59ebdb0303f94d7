/*
 * Renders the open-comment button as an item in a lazy list, supplying the modifier that the
 * button composable receives.
 */
package jp.co.vk.ui.video.live.national

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class NationalLiveVideoDetailCommentItem(
    private val openCommentButton: @Composable (Modifier) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Adds 8dp on both sides and 16dp below the button.
        openCommentButton(
            Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 16.dp)
        )
    }
}
