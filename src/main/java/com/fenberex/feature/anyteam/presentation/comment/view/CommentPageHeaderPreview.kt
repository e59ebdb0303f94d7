package com.fenberex.feature.anyteam.presentation.comment.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun CommentPageHeaderPreview() {
    // onClickBack is a no-op, so the header renders without any navigation behind the back action.
    CommentPageHeader(onClickBack = {})
}
