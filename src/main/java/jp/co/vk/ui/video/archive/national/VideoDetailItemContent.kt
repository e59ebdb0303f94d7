/*
 * Adapts the video detail composable into lazy-list item content; the item scope is passed in but
 * not used.
 */
package jp.co.vk.ui.video.archive.national

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class VideoDetailItemContent(
    private val videoDetail: @Composable () -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        videoDetail()
    }
}
