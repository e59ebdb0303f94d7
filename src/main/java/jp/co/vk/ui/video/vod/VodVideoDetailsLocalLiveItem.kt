/*
 * Lazy list entry that draws the supplied local live stream content with a padded modifier.
 */
package jp.co.vk.ui.video.vod

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class VodVideoDetailsLocalLiveItem(
    private val localLiveStream: @Composable (Modifier) -> Unit
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        // The two padding calls stack, giving 8dp on the left and right and 16dp on the top and
        // bottom.
        localLiveStream(
            Modifier
                .padding(horizontal = 8.dp)
                .padding(vertical = 16.dp)
        )
    }
}
