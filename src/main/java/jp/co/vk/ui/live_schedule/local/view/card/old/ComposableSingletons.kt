/*
 * Holds fixed composable slot values that take a Modifier: some emit nothing, others show a
 * bookmarked toggle that ignores clicks, so one instance can be reused wherever such a slot is
 * needed.
 */
package jp.co.vk.ui.live_schedule.local.view.card.old

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.co.vk.ui.common_compose.BookmarkToggleButton

internal object ComposableSingletons {
    /**
     * Discards the Modifier and emits no UI, leaving the slot empty.
     */
    val emptyLambda105: @Composable (Modifier) -> Unit = { _ -> }

    /**
     * Always shows the bookmarked state on the Modifier it receives; because onClick is empty,
     * tapping never changes it.
     */
    val bookmarkToggleButton571: @Composable (Modifier) -> Unit = {
        BookmarkToggleButton(
            modifier = it,
            isBookmarked = true,
            onClick = { },
        )
    }

    val emptyLambda577: @Composable (Modifier) -> Unit = { _ -> }

    val bookmarkToggleButton595: @Composable (Modifier) -> Unit = {
        BookmarkToggleButton(
            modifier = it,
            isBookmarked = true,
            onClick = { },
        )
    }

    val emptyLambda601: @Composable (Modifier) -> Unit = { _ -> }

    val bookmarkToggleButton624: @Composable (Modifier) -> Unit = {
        BookmarkToggleButton(
            modifier = it,
            isBookmarked = true,
            onClick = { },
        )
    }

    /**
     * Like the other empty slots, this one applies nothing from the Modifier it gets.
     */
    val emptyLambda630: @Composable (Modifier) -> Unit = { _ -> }
}
