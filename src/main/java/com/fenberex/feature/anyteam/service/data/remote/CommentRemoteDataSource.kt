package com.fenberex.feature.anyteam.service.data.remote

import com.fenberex.feature.anyteam.service.model.comment.CommentList
import com.fenberex.feature.anyteam.service.model.comment.NgWord

/**
 * コメント機能のデータソース。
 */
interface CommentRemoteDataSource {

    /**
     * 指定コミュニティのコメント取得。
     *
     * @param communityId
     * @param offset 取得開始位置
     * @param count 取得件数
     * @return [CommentList]
     */
    suspend fun getList(communityId: String, offset: Int, count: Int): CommentList

    /**
     * コメント投稿。
     *
     * @param communityId 投稿先コミュId
     * @param userId ユーザID
     * @param userName ユーザ名
     * @param body 本文
     * @param opponentId 返信先ユーザID
     * @param opponentName 返信先ユーザ名
     */
    suspend fun post(
        communityId: String,
        userId: String,
        userName: String,
        body: String,
        opponentId: String,
        opponentName: String
    ): CommentList

    /**
     * Returns one total across all the given community IDs, not a count per community.
     */
    suspend fun getTotalCommentCount(communityIds: List<String>): Int

    /**
     * NGワードリストの取得
     */
    suspend fun getNgWordList(): List<NgWord>

    /**
     * 不適切コメントの報告
     *
     * @param commentId
     * @return is success
     */
    suspend fun reportComment(commentId: String): Boolean

    /**
     * 「いいね」
     *
     * @param commentId コメントID
     */
    suspend fun likeComment(commentId: String)

    /**
     * 「いいね」リセット
     *
     * @param commentId コメントID
     */
    suspend fun dislikeComment(commentId: String)
}
