/*
 * Contract for fetching one page of a community's comments by offset and count.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.feature.anyteam.service.model.comment.CommentList

interface GetAnyteamCommentListUseCase {
    suspend operator fun invoke(communityId: String, offset: Int, count: Int): CommentList
}
