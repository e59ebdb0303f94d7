/*
 * Groups comments under a community id, with a flag saying whether further comments exist.
 */
package com.fenberex.feature.anyteam.service.model.comment

data class CommentList(
    val communityId: String,
    val list: List<Comment>,
    val hasMoreComments: Boolean
)
