/*
 * Likes a comment by forwarding its id to the comment repository, without switching dispatcher.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepository
import javax.inject.Inject

class LikeCommentUseCaseImpl @Inject constructor(
    private val repo: AnyteamCommentRepository,
): LikeCommentUseCase {
    /**
     * Runs in the caller's coroutine context, unlike the other repository-backed use cases shown.
     */
    override suspend fun invoke(commentId: String) {
        repo.likeComment(commentId)
    }
}
