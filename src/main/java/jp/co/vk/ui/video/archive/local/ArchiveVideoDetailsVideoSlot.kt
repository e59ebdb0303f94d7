/*
 * Renders the video detail block as a lazy-list item, followed by a divider and a 16dp spacer that
 * keep it apart from the next item.
 */
package jp.co.vk.ui.video.archive.local

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ArchiveVideoDetailsVideoSlot(
    private val videoDetail: @Composable () -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        // The detail is emitted first, then the divider, then the spacer.
        videoDetail()
        // With no modifier, the divider uses the Material 3 default thickness and color.
        HorizontalDivider()
        Spacer(
            modifier = Modifier.height(
                height = 16.dp
            )
        )
    }
}
