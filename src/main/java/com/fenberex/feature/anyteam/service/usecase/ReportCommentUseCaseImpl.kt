/*
 * Reports a comment by passing its ID to the comment repository, in the caller's coroutine context
 * without switching dispatchers.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepository
import javax.inject.Inject

class ReportCommentUseCaseImpl @Inject constructor(
    private val repo: AnyteamCommentRepository
) : ReportCommentUseCase {

    override suspend operator fun invoke(
        commentId: String
    ) {
        repo.reportComment(commentId)
    }
}
