package com.fenberex.feature.anyteam.presentation.comment.report

/**
 * States of the comment report layout; CommentReportLayout starts at the one it is given. Moves
 * only forward, from CONFIRM to REASON to COMPLETED. Cancel dismisses from the first two steps.
 */
enum class DialogState {
  CONFIRM,
  REASON,
  COMPLETED,
}
