/*
 * Lazy list entry that draws the supplied play list content and adds nothing else.
 */
package jp.co.vk.ui.video.vod

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class VodVideoDetailsPlayListItem(
    private val playList: @Composable () -> Unit
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        playList()
    }
}
