/*
 * Retrofit interface for the comment endpoints: paged listing per community, a total count across
 * communities, posting, the shared NG word list, and report, like or dislike on a single comment.
 * Calls that return a decoded body throw on a non-2xx status. The three per-comment actions return
 * Response instead, so callers must check the status themselves.
 */
package jp.co.garriren.fenberex.data.remote.api.anyteam

import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.AnyteamComment
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.DislikeCommentResponseHidden
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.GetNgWordListResponse
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.GetTotalCommentCountResponse
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.LikeCommentResponseHidden
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.PostCommentRequest
import jp.co.garriren.fenberex.data.remote.api.anyteam.messages.ReportCommentResponseHidden
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryName

interface AnyteamApi {
    /**
     * Offset and limit are passed through unchanged; the caller compares the returned size with
     * limit through hasMore to decide whether to page further.
     */
    @GET("api/v6/comment_events/{pathKey}/communities/{communityId}/comments")
    suspend fun getCommentList(
        @Path("pathKey") pathKey: String,
        @Path("communityId") communityId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): List<AnyteamComment>

    @GET("api/v6/comment_events/{pathKey}/communities/comments/total")
    suspend fun getTotalCommentCount(
        @Path("pathKey") pathKey: String,
        @QueryName communityIds: List<String>
    ): GetTotalCommentCountResponse

    /**
     * The response is a list of comments, not just the single comment that was posted.
     */
    @POST("api/v6/comment_events/{pathKey}/communities/{communityId}/comments")
    suspend fun postComment(
        @Path("pathKey") pathKey: String,
        @Path("communityId") communityId: String,
        @Body body: PostCommentRequest
    ): List<AnyteamComment>

    /** 全ユーザ共通のNGワードリストを取得 */
    @GET("api/v7/comment/ng_words")
    suspend fun getNgWordList(): GetNgWordListResponse

    /**
     * The body decodes to an empty object, so the Response status is the only useful result.
     */
    @POST("api/v6/comments/{commentId}/reports")
    suspend fun reportComment(
        @Path("commentId") commentId: String
    ): Response<ReportCommentResponseHidden>

    @PATCH("api/v6/comments/{commentId}/like")
    suspend fun likeComment(
        @Path("commentId") commentId: String
    ): Response<LikeCommentResponseHidden>

    @PATCH("api/v6/comments/{commentId}/dislike")
    suspend fun dislikeComment(
        @Path("commentId") commentId: String
    ): Response<DislikeCommentResponseHidden>
}
