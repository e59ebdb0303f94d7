/*
 * Validates a comment's length and then its NG words on the injected dispatcher, and maps the
 * NG-word verifier's outcome to a CommentValidationResult.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.core.di.DefaultDispatcher
import com.fenberex.feature.anyteam.service.model.comment.Comment
import com.fenberex.feature.anyteam.service.model.comment.CommentValidationResult
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ValidateCommentUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val verifyNotIncludeNgWord: VerifyNotIncludeNgWordUseCase,
) : ValidateCommentUseCase {

    override suspend operator fun invoke(comment: String): CommentValidationResult {
        return withContext(dispatcher) {
            // Length is checked first, so an overlong comment never reaches the NG-word check. A
            // comment exactly Comment.maxLength long passes on to it.
            if (comment.length > Comment.maxLength) return@withContext CommentValidationResult.TooLongComment

            when (val result = verifyNotIncludeNgWord(comment)) {
                VerifyNotIncludeNgWordResult.NotIncluded -> {
                    CommentValidationResult.Success
                }
                is VerifyNotIncludeNgWordResult.ViolateRestriction -> {
                    CommentValidationResult.NgWordRestrictionViolation(result.word)
                }
            }
        }
    }
}
