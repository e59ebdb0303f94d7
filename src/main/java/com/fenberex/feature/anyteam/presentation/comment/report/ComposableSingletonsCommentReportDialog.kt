/*
 * Holds three composables that draw the comment report layout with the same sample comment, one
 * per DialogState, so each step renders on its own.
 */
package com.fenberex.feature.anyteam.presentation.comment.report

import androidx.compose.runtime.Composable
import com.fenberex.feature.anyteam.presentation.comment.item.CommentItem

object ComposableSingletonsCommentReportDialog {
  /**
   * Starts at CONFIRM; send and close are empty lambdas, so clicks reach nothing outside.
   */
  internal val `lambda-493498584`: @Composable () -> Unit = {
    val item: CommentItem = CommentItem.Comment(1, "1", "aaaa", null, "12:34",
        "\u901a\u5831\u3055\u308c\u305f\u30b3\u30e1\u30f3\u30c8", 0)
    CommentReportLayout(commentItem = item, onSendClick = {},
        onCloseButtonClicked = {}, dialogState = DialogState.CONFIRM)
  }

  /**
   * Starts at REASON, the step between confirmation and completion.
   */
  internal val lambda1873820248: @Composable () -> Unit = {
    val item: CommentItem = CommentItem.Comment(1, "1", "aaaa", null, "12:34",
        "\u901a\u5831\u3055\u308c\u305f\u30b3\u30e1\u30f3\u30c8", 0)
    CommentReportLayout(commentItem = item, onSendClick = {},
        onCloseButtonClicked = {}, dialogState = DialogState.REASON)
  }

  /**
   * Starts at COMPLETED, the last state, from which DialogState allows no further move.
   */
  internal val lambda1545324915: @Composable () -> Unit = {
    val item: CommentItem = CommentItem.Comment(1, "1", "aaaa", null, "12:34",
        "\u901a\u5831\u3055\u308c\u305f\u30b3\u30e1\u30f3\u30c8", 0)
    CommentReportLayout(commentItem = item, onSendClick = {},
        onCloseButtonClicked = {}, dialogState = DialogState.COMPLETED)
  }
}
