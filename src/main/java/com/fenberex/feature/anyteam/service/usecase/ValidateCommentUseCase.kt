/*
 * Declares comment input validation, covering length and NG words, and returns a
 * CommentValidationResult.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.feature.anyteam.service.model.comment.CommentValidationResult

interface ValidateCommentUseCase {
    /**
     * コメントの入力チェック（NGワードチェックを含む）
     * @param [comment] 投稿コメント
     */
    suspend operator fun invoke(comment: String): CommentValidationResult
}
