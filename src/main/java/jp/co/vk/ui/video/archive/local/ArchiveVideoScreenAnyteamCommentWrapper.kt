/*
 * Wraps a composable that takes the screen's content padding and an open-comment button, so that
 * pair travels as one object.
 */
package jp.co.vk.ui.video.archive.local

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ArchiveVideoScreenAnyteamCommentWrapper(
    private val content: @Composable (paddingValues: PaddingValues,
                                      openCommentButton: @Composable (modifier: Modifier) -> Unit) -> Unit
) {
    @Composable
    fun Content(
        paddingValues: PaddingValues,
        openCommentButton: @Composable (modifier: Modifier) -> Unit,
    ) {
        // Both arguments are forwarded unchanged and in order, and the wrapper adds no layout of
        // its own.
        content(
            paddingValues,
            openCommentButton
        )
    }
}
