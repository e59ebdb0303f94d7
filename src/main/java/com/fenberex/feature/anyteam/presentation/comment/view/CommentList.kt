package com.fenberex.feature.anyteam.presentation.comment.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenberex.feature.anyteam.presentation.comment.item.CommentItem
import com.fenberex.feature.anyteam.presentation.comment.item.DisplayCommentItemList

/**
 * The comments, newest first. The list leaves room at its top for the team switch drawn over it.
 * A tap on a comment asks to report it, its like count likes it, and the loading row at the end
 * asks for the next page once it is shown.
 */
@Composable
fun CommentList(
    commentList: DisplayCommentItemList,
    onReportClicked: (CommentItem.Comment) -> Unit,
    onLikeClicked: (CommentItem.Comment) -> Unit,
    onLoadMore: () -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = 56.dp, bottom = 8.dp),
    ) {
        items(commentList.list, key = { it.uniqueKey }) { item ->
            when (item) {
                is CommentItem.Comment -> CommentItem(
                    modifier = Modifier.padding(start = 16.dp, end = 4.dp, top = 8.dp, bottom = 8.dp),
                    item = item,
                    onClick = onReportClicked,
                    onLike = onLikeClicked,
                )

                CommentItem.Loading -> {
                    LaunchedEffect(Unit) { onLoadMore() }
                    Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
    }
}
