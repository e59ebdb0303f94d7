/*
 * Turns a stats composable into a lazy-list item by calling it from the LazyItemScope invoke
 * operator.
 */
package jp.co.vk.ui.video.live.national

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class NationalLiveVideoDetailStatsItem(
    private val stats: @Composable () -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        stats()
    }
}
