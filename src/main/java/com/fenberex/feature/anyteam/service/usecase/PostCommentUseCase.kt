package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.feature.anyteam.service.model.comment.CommentList

/**
 * opponentName is non-null, so callers pass a value even when opponentId is null.
 */
interface PostCommentUseCase {
    /**
     * @param [userId] コメント投稿者のID
     * @param [userName] コメント投稿者の名前
     * @param [body] コメント本文
     * @param [opponentId] 返信先のコメントID, 必要ないときはnull
     * @param [opponentName] 返信先のコメント投稿者の名前
     */
    suspend operator fun invoke(
        communityId: String,
        userId: String,
        userName: String,
        body: String,
        opponentId: String?,
        opponentName: String,
    ): CommentList
}
