/*
 * Lets the video detail area composable be placed as a lazy list item; it is called with no
 * modifier.
 */
package jp.co.vk.ui.video.live.local

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class LazyVideoDetailAreaItem(
    private val videoDetailArea: @Composable () -> Unit
): @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope
    ) {
        videoDetailArea()
    }
}
