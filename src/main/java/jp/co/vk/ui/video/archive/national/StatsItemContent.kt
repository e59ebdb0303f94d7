/*
 * Adapts a stats composable into lazy-list item content and calls it without using the item scope.
 */
package jp.co.vk.ui.video.archive.national

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class StatsItemContent(
    private val stats: @Composable () -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        stats()
    }
}
