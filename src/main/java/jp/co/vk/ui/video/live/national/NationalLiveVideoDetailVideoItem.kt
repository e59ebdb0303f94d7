/*
 * Turns a video-detail composable into a lazy-list item; invoking it in LazyItemScope only runs
 * the wrapped composable.
 */
package jp.co.vk.ui.video.live.national

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class NationalLiveVideoDetailVideoItem(
    private val videoDetail: @Composable () -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        videoDetail()
    }
}
