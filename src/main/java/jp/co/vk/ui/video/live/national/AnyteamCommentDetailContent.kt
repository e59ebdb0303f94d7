/*
 * Holds a composable content lambda and lets callers invoke the instance directly, passing padding
 * and a comment-button slot straight through.
 */
package jp.co.vk.ui.video.live.national

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class AnyteamCommentDetailContent(
    private val detailContent: @Composable (
        paddingValues: PaddingValues,
        commentButton: @Composable (Modifier) -> Unit,
    ) -> Unit,
) {
    @Composable
    operator fun invoke(
        paddingValues: PaddingValues,
        openCommentButton: @Composable (Modifier) -> Unit,
    ) {
        // The caller's openCommentButton becomes the content's commentButton argument, so the
        // content decides where the button goes.
        detailContent(
            paddingValues,
            openCommentButton,
        )
    }
}
