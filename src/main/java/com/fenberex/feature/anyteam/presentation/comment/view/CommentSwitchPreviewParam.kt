package com.fenberex.feature.anyteam.presentation.comment.view

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * The left team's name that each preview of the switch shows.
 */
data class CommentSwitchPreviewParam(
    val text: String,
)

/**
 * One name from each text size bucket of the switch.
 */
class CommentSwitchPreviewParamProvider : PreviewParameterProvider<CommentSwitchPreviewParam> {
    override val values: Sequence<CommentSwitchPreviewParam> = sequenceOf(
        CommentSwitchPreviewParam("ブル高校"),
        CommentSwitchPreviewParam("ブル高等学校ブル高等学校ブル"),
        CommentSwitchPreviewParam("ブル高等学校ブル高等学校ブル高等学校"),
        CommentSwitchPreviewParam("ブル高等学校ブル高等学校ブル高等学校ブル高等学校"),
    )
}
