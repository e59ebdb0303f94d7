/*
 * Plain values: total comment count, commenter name, post time and comment text.
 */
package com.fenberex.feature.anyteam.presentation.comment.item

data class CommentOpenButtonItem(
    val totalCommentCount: Int,
    val commenterName: String,
    val postTime: String,
    val comment: String,
)
