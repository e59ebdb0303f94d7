/*
 * Renders CommentList in the preview with five generated comments and no-op handlers for item
 * clicks, long clicks and load-more.
 */
package com.fenberex.feature.anyteam.presentation.comment.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.fenberex.feature.anyteam.presentation.comment.item.CommentItem

@Preview
@Composable
private fun CommentListPreview() {
    CommentList(
        itemList = List(5) {
            // Each item uses its index as id and as a suffix of its name and user id; banPoint
            // runs 0, 50, 100, 150, 200.
            CommentItem.Comment(
                id = it,
                userImg = null,
                userName = "\u3042\u3042\u3042\u3042 $it",
                userId = "user$it",
                timeZone = "00:00",
                comment = "\u304212\u304434".repeat(20),
                banPoint = it * 50
            )
        },
        onItemClick = {},
        onItemLongClick = {},
        onLoadMore = {}
    )
}
