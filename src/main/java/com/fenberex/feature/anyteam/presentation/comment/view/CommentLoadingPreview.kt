/*
 * Previews CommentLoading with a retry callback that does nothing when pressed.
 */
package com.fenberex.feature.anyteam.presentation.comment.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun CommentLoadingPreview() {
    CommentLoading(onRetry = {})
}
