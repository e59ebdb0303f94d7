/*
 * Wraps the local live stream composable as a lazy list item with padded, full-width layout.
 */
package jp.co.vk.ui.video.live.local

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class LazyLocalLiveStreamItem(
    private val localLiveStream : @Composable (Modifier) -> Unit
): @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope
    ) {
        // Padding comes before fillMaxWidth, so the stream fills the width left inside the side
        // margins: a 360dp row gives a 344dp stream.
        localLiveStream(
            Modifier
                .padding(bottom = 16.dp)
                .padding(horizontal = 8.dp)
                .fillMaxWidth()
        )
    }
}
