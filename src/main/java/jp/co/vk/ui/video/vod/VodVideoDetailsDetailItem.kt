/*
 * Lazy list entry that draws the supplied video detail content and then a horizontal divider.
 */
package jp.co.vk.ui.video.vod

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

class VodVideoDetailsDetailItem(
    private val videoDetail: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        videoDetail()
        HorizontalDivider()
    }
}
