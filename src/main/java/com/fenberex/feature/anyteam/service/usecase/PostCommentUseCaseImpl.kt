/*
 * Posts a comment through the comment repository on the injected dispatcher after clamping its
 * text fields, and returns the repository's resulting CommentList.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.core.di.DefaultDispatcher
import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepository
import com.fenberex.feature.anyteam.service.model.comment.Comment
import com.fenberex.feature.anyteam.service.model.comment.CommentList
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PostCommentUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val repo: AnyteamCommentRepository,
) : PostCommentUseCase {

    override suspend operator fun invoke(
        communityId: String,
        userId: String,
        userName: String,
        body: String,
        opponentId: String?,
        opponentName: String,
    ): CommentList {
        return withContext(dispatcher) {
            // The body is cut to Comment.maxLength and the reply name to 50 characters, so a
            // 60-character name is sent as its first 50; a null opponentId is sent as an empty
            // string.
            repo.postComment(
                communityId,
                userId,
                userName,
                body.take(Comment.maxLength),
                opponentId.orEmpty(),
                opponentName.take(50),
            )
        }
    }
}
