/*
 * Renders one CommentItem in the preview with fixed sample data and click handlers that do
 * nothing.
 */
package com.fenberex.feature.anyteam.presentation.comment.view

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fenberex.feature.anyteam.presentation.comment.item.CommentItem

@Preview
@Composable
private fun CommentItemPreview() {
    // The comment text repeats a six-character string 20 times, giving a 120-character body;
    // userImg is null, so the item shows no supplied user image.
    CommentItem(
        modifier = Modifier
            .padding(start = 16.dp, end = 4.dp),
        comment = CommentItem.Comment(
            id = 1,
            userImg = null,
            userName = "\u3042\u3042\u3042\u3042",
            userId = "1",
            timeZone = "00:00",
            comment = "\u304212\u304434".repeat(20),
            banPoint = 100
        ),
        onItemClick = {},
        onItemLongClick = {}
    )
}
