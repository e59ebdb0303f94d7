/*
 * Implements the comment-list contract by forwarding the call to the comment repository on an
 * injected dispatcher.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.core.di.DefaultDispatcher
import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepository
import com.fenberex.feature.anyteam.service.model.comment.CommentList
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetAnyteamCommentListUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val repo: AnyteamCommentRepository,
): GetAnyteamCommentListUseCase {
    /**
     * withContext moves the repository call onto the qualified dispatcher and suspends the caller
     * until the page returns; the arguments pass through unchecked.
     */
    override suspend fun invoke(communityId: String, offset: Int, count: Int): CommentList = withContext(dispatcher) {
        repo.getCommentList(communityId, offset, count)
    }
}
