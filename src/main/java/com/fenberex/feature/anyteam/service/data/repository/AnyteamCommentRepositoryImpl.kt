/*
 * Each repository call switches to the injected IO dispatcher with withContext and then hands off
 * to a remote or local data source. Comment listing, posting, reporting, liking and disliking go
 * straight to the remote comment source with no caching. The NG word and NG user lists use the
 * local sources as a cache: the local copy is read when the caller asks for it, and otherwise the
 * remote list is fetched and written back locally.
 */
package com.fenberex.feature.anyteam.service.data.repository

import com.fenberex.feature.anyteam.service.data.local.CommentLocalDataSource
import com.fenberex.feature.anyteam.service.data.local.UserLocalDataSource
import com.fenberex.feature.anyteam.service.data.remote.CommentRemoteDataSource
import com.fenberex.feature.anyteam.service.data.remote.UserRemoteDataSource
import com.fenberex.feature.anyteam.service.model.comment.CommentList
import com.fenberex.feature.anyteam.service.model.comment.NgWord
import com.fenberex.feature.anyteam.service.model.user.NgUserList
import com.fenberex.core.di.IoDispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class AnyteamCommentRepositoryImpl @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val commentRemoteDataSource: CommentRemoteDataSource,
    private val commentLocalDataSource: CommentLocalDataSource,
    private val userRemoteDataSource: UserRemoteDataSource,
    private val userLocalDataSource: UserLocalDataSource
) : AnyteamCommentRepository {

    /**
     * Offset and count go to the remote source unchanged, so each page is fetched fresh.
     */
    override suspend fun getCommentList(communityId: String, offset: Int, count: Int): CommentList {
        return withContext(ioDispatcher) {
            commentRemoteDataSource.getList(communityId, offset, count)
        }
    }

    /**
     * The result is the CommentList returned by the remote post call, not a separate fetch.
     */
    override suspend fun postComment(
        communityId: String,
        userId: String,
        userName: String,
        body: String,
        opponentId: String,
        opponentName: String
    ): CommentList {
        return withContext(ioDispatcher) {
            commentRemoteDataSource.post(
                communityId = communityId,
                userId = userId,
                userName = userName,
                body = body,
                opponentId = opponentId,
                opponentName = opponentName
            )
        }
    }

    /**
     * The cache is used only when preferCache is true and the local list is non-null; an empty
     * cached list is not null, so it is still returned. Otherwise the remote list is fetched and
     * stored, replacing the cache.
     */
    override suspend fun getNgWordList(preferCache: Boolean): List<NgWord> {
        return withContext(ioDispatcher) {
            (if (preferCache) commentLocalDataSource.ngWordList else null)
                ?: commentRemoteDataSource.getNgWordList().also {
                    commentLocalDataSource.setNgWordList(it)
                }
        }
    }

    /**
     * The Boolean comes straight from the remote report call.
     */
    override suspend fun reportComment(
        commentId: String
    ): Boolean {
        return withContext(ioDispatcher) {
            commentRemoteDataSource.reportComment(commentId)
        }
    }

    /**
     * The declared Unit type discards whatever the remote like call returns.
     */
    override suspend fun likeComment(
        commentId: String
    ): Unit = withContext(ioDispatcher) {
        commentRemoteDataSource.likeComment(
            commentId = commentId
        )
    }

    override suspend fun dislikeComment(
        commentId: String
    ): Unit = withContext(ioDispatcher) {
        commentRemoteDataSource.dislikeComment(
            commentId = commentId
        )
    }

    /**
     * Same cache rule as getNgWordList, applied to the user sources.
     */
    override suspend fun getNgUserList(preferCache: Boolean): NgUserList {
        return withContext(ioDispatcher) {
            (if (preferCache) userLocalDataSource.ngUserList else null)
                ?: userRemoteDataSource.getNgUserList().also {
                    userLocalDataSource.setNgUserList(it)
                }
        }
    }

}
