/*
 * Converts a service-layer comment into the list's comment item by copying its fields in
 * constructor order; isLikeEnabled keeps its default of true.
 */
@file:JvmName("CommentItemKt")

package com.fenberex.feature.anyteam.presentation.comment.item

import com.fenberex.feature.anyteam.service.model.comment.Comment

fun Comment.mapComment(): CommentItem.Comment {
    return CommentItem.Comment(
        this.id,
        this.userId,
        this.userName,
        this.postTime,
        this.displayPostTime,
        this.content,
        this.likeCount
    )
}
