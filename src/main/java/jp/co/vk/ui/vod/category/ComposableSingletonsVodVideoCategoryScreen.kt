/*
 * Holds one composable lambda for a lazy list item that draws VkTopHeader and keeps no state.
 */
package jp.co.vk.ui.vod.category

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import jp.co.vk.ui.VkTopHeader

@Suppress("all")
@androidx.compose.runtime.Immutable
internal object ComposableSingletonsVodVideoCategoryScreenKt {
    internal val `lambda$2124751613`: @Composable LazyItemScope.() -> Unit = {
        VkTopHeader()
    }
}
