package com.fenberex.feature.anyteam.presentation.comment.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun CommentInputPreview() {
    // onCancel is a no-op, so the dialog stays open in the preview.
    NoticeDialog(
        onCancel = {}
    )
}
