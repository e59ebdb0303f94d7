/*
 * Implements the comment data source by turning each call into one AnyteamApi request and
 * converting the reply into feature models. List fetches, posts and total counts send
 * commentPathKey.key as their first argument, while the NG word, report and like calls do not. The
 * getList reply is converted by the package-level map extension, which adds the community id and
 * the has-more flag.
 */
package com.fenberex.feature.anyteam.service.data.remote

import com.fenberex.feature.anyteam.service.model.comment.Comment
import com.fenberex.feature.anyteam.service.model.comment.CommentList
import com.fenberex.feature.anyteam.service.model.comment.NgWord
import javax.inject.Inject
import jp.co.garriren.fenberex.data.remote.api.anyteam.AnyteamApi
import jp.co.garriren.fenberex.data.remote.api.anyteam.CommentPathKey
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.GetCommentListRequest
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.GetTotalCommentCountRequest
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.Opponent
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.PostCommentRequest
import kotlinx.coroutines.coroutineScope

internal class CommentRemoteDataSourceImpl @Inject constructor(
    private val commentPathKey: CommentPathKey,
    private val api: AnyteamApi,
) : CommentRemoteDataSource {

    /**
     * The requested count is also passed to map as requestCount, so hasMore is judged against the
     * page size asked for here rather than the default of 20.
     */
    override suspend fun getList(communityId: String, offset: Int, count: Int): CommentList = coroutineScope {
        val list = api.getCommentList(
            commentPathKey.key,
            communityId,
            GetCommentListRequest.Offset(offset).value,
            GetCommentListRequest.Limit(count).value
        )

        list.map(communityId, count)
    }

    override suspend fun post(
        communityId: String,
        userId: String,
        userName: String,
        body: String,
        opponentId: String,
        opponentName: String,
    ): CommentList = coroutineScope {
        // userId and opponentId must be numeric strings, because toInt throws
        // NumberFormatException before any request is sent. The body is cut to Comment.maxLength
        // characters, so a body 5 characters over the limit loses its last 5, while shorter bodies
        // pass unchanged.
        val response = api.postComment(
            commentPathKey.key,
            communityId,
            PostCommentRequest(
                commenter = userName,
                commenterId = userId.toInt(),
                body = body.take(Comment.maxLength),
                opponent = Opponent(
                    id = opponentId.toInt(),
                    name = opponentName
                )
            )
        )

        response.map(communityId)
    }

    override suspend fun getTotalCommentCount(communityIds: List<String>): Int = coroutineScope {
        val requestParams = GetTotalCommentCountRequest(communityIdList = communityIds).toRequestParams()

        val response = api.getTotalCommentCount(commentPathKey.key, requestParams)

        response.total
    }

    override suspend fun getNgWordList(): List<NgWord> = coroutineScope {
        api.getNgWordList().list.map { NgWord(it) }
    }

    /**
     * Only the response's isSuccessful flag is returned, and its body is not read.
     */
    override suspend fun reportComment(commentId: String): Boolean = coroutineScope {
        val response = api.reportComment(commentId)

        response.isSuccessful
    }

    /**
     * The API result is discarded, and the explicit Unit return type matches the interface method.
     */
    override suspend fun likeComment(commentId: String): Unit = coroutineScope {
        api.likeComment(commentId)
    }

    override suspend fun dislikeComment(commentId: String): Unit = coroutineScope {
        api.dislikeComment(commentId)
    }
}
