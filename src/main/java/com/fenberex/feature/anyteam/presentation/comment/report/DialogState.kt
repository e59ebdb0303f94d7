package com.fenberex.feature.anyteam.presentation.comment.report

/**
 * States of the comment report layout; CommentReportLayout receives one of these as dialogState.
 */
enum class DialogState {
  CONFIRM,
  REASON,
  COMPLETED,
}
