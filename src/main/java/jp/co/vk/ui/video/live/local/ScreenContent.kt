/*
 * Wraps a composable taking padding values and a comment-button slot, so the slot can be supplied
 * per call; invoking it forwards both arguments unchanged.
 */
package jp.co.vk.ui.video.live.local

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ScreenContent(
    private val content: @Composable (PaddingValues, @Composable (Modifier) -> Unit) -> Unit
): @Composable (PaddingValues, @Composable (Modifier) -> Unit) -> Unit {
    @Composable
    override fun invoke(
        paddingValues: PaddingValues,
        openCommentButton: @Composable (Modifier) -> Unit
    ) {
        content(paddingValues,openCommentButton)
    }
}
