/*
 * Runs the comment section for a school: a CommentFetcher pages comments for the current school's
 * id and supplies displayCommentList. startObserve, stopObserve and loadMoreComments pass straight
 * through to that fetcher. Posting first runs three NG-word checks on the user id, the user name
 * and the body. Any NG result adds the comment locally only and clears the input; only when all
 * three checks are valid is a temporary comment added and then sent, with the server reply merged
 * into the fetcher's list. Likes raise the count locally before the request is sent, and reports
 * only log their outcome.
 */
package com.fenberex.feature.anyteam.presentation.comment

import com.fenberex.core.coroutine.suspendRunCatching
import com.fenberex.feature.anyteam.presentation.comment.fetcher.CommentFetcher
import com.fenberex.feature.anyteam.presentation.comment.fetcher.OnFetchComment
import com.fenberex.feature.anyteam.presentation.comment.item.CommentItem
import com.fenberex.feature.anyteam.presentation.comment.item.DisplayCommentItemList
import com.fenberex.feature.anyteam.presentation.comment.item.SchoolInfoItem
import com.fenberex.feature.anyteam.presentation.comment.item.UserItem
import com.fenberex.feature.anyteam.service.model.comment.CommentList
import com.fenberex.feature.anyteam.service.model.comment.CommentValidationResult
import com.fenberex.feature.anyteam.service.usecase.GetAnyteamCommentListUseCase
import com.fenberex.feature.anyteam.service.usecase.LikeCommentUseCase
import com.fenberex.feature.anyteam.service.usecase.PostCommentUseCase
import com.fenberex.feature.anyteam.service.usecase.ReportCommentUseCase
import com.fenberex.feature.anyteam.service.usecase.ValidateCommentUseCase
import com.fenberex.feature.anyteam.service.usecase.VerifyAnyteamUserIdResult
import com.fenberex.feature.anyteam.service.usecase.VerifyAnyteamUserIdUseCase
import com.fenberex.feature.anyteam.service.usecase.VerifyAnyteamUserNameResult
import com.fenberex.feature.anyteam.service.usecase.VerifyAnyteamUserNameUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * The three StateFlows are read through value when a post or temporary comment is made, so each
 * uses whatever user, school and opponent are current at that moment. onClearComment runs after an
 * NG post or a successful valid post.
 */
internal class AnyteamSchoolCommentDelegate(
    scope: CoroutineScope,
    private val userInfo: StateFlow<UserItem?>,
    private val schoolInfo: StateFlow<SchoolInfoItem?>,
    private val opponentInfo: StateFlow<SchoolInfoItem?>,
    private val reportComment: ReportCommentUseCase,
    private val likeComment: LikeCommentUseCase,
    private val getCommentList: GetAnyteamCommentListUseCase,
    private val postComment: PostCommentUseCase,
    private val validateComment: ValidateCommentUseCase,
    private val verifyAnyteamUserName: VerifyAnyteamUserNameUseCase,
    private val verifyAnyteamUserId: VerifyAnyteamUserIdUseCase,
    private val onClearComment: () -> Unit,
) {

    // コメントFetcher
    private val _commentFetcher = CommentFetcher(
        coroutineScope = scope,
        onFetchComment = object : OnFetchComment {
            override suspend fun invoke(
                key: String,
                page: Int,
                pageSize: Int,
            ): CommentList {
                // The fetcher's key, page and pageSize are forwarded to the use case unchanged;
                // the schoolId flow passed below turns a null school into an empty id.
                return getCommentList.invoke(key, page, pageSize)
            }
        },
        schoolId = schoolInfo.map { it?.id.orEmpty() }
    )

    // 表示用コメントリスト
    val displayCommentList: Flow<DisplayCommentItemList> = _commentFetcher.comments

    // 監視開始
    fun startObserve() {
        _commentFetcher.startObserve()
    }

    // 監視停止
    fun stopObserve() {
        _commentFetcher.stopObserve()
    }

    // コメント追加ロード
    fun loadMoreComments() {
        _commentFetcher.loadMore()
    }

    // コメント投稿
    suspend fun postComment(comment: String) {
        // With no user loaded the post is dropped: nothing is shown, nothing is sent and the input
        // is kept.
        val user = userInfo.value ?: return
        suspendRunCatching {
            // NGワード確認に必要な情報取得
            val verifyUserIdResult = verifyAnyteamUserId(user.userId)
            val verifyUserNameResult = verifyAnyteamUserName(user.userName)
            // All three checks finish before either branch is chosen. An exception from any of
            // them skips both branches and is only logged.
            val validateUsecaseResult = validateComment(comment)
            // NGワード含む場合
            if (verifyUserIdResult is VerifyAnyteamUserIdResult.IsNgUser ||
                verifyUserNameResult is VerifyAnyteamUserNameResult.ContainsNgWords ||
                validateUsecaseResult is CommentValidationResult.NgWordRestrictionViolation
            ) {
                // An NG result wins over valid ones: a valid id and name with an NG body still
                // goes to postNgComment, which never calls the server.
                Timber.w("NGワード")
                postNgComment(comment)
                return@suspendRunCatching
            }
            // 有効なコメント投稿
            if (verifyUserIdResult is VerifyAnyteamUserIdResult.IsValid &&
                verifyUserNameResult is VerifyAnyteamUserNameResult.IsValid &&
                validateUsecaseResult is CommentValidationResult.Success
            ) {
                // Only an all-valid result is sent. A mix that is neither NG nor all valid falls
                // through with nothing shown or sent.
                Timber.d("コメント投稿")
                postValidComment(comment)
            }
        }.onFailure {
            // The input is not cleared on this path.
            Timber.w(it)
        }
    }

    // 有効なコメント投稿
    private suspend fun postValidComment(comment: String) {
        // 仮のコメント追加
        addTempComment(comment)
        // 投稿に必要な情報取得
        val schoolId = schoolInfo.value?.id ?: return
        // The temporary comment is already in the list before these guards. A missing school, user
        // id or opponent returns here with it still shown, nothing sent and the input kept.
        val userId = userInfo.value?.userId ?: return
        // A null or empty name becomes "unnamed", matching addTempComment, so the temporary and
        // posted comments carry the same name.
        val userName = if (userInfo.value?.userName.isNullOrEmpty()) {
            "unnamed"
        } else {
            userInfo.value?.userName!!
        }
        val oppositeSchoolId = opponentInfo.value?.id ?: return
        val oppositeSchoolName = opponentInfo.value?.name ?: return
        // 投稿
        suspendRunCatching {
            // The post's result goes to mergeAfterPost, and the input is cleared only on success.
            postComment.invoke(
                communityId = schoolId,
                userId = userId,
                userName = userName,
                body = comment,
                opponentId = oppositeSchoolId,
                opponentName = oppositeSchoolName
            )
        }.onSuccess {
            // コメント欄をクリア
            onClearComment()
            // コメントの反映
            _commentFetcher.mergeAfterPost(it)
        }.onFailure {
            // On failure the temporary comment stays in the list and the input is kept.
            Timber.w(it)
        }
    }

    // NGワードを含むコメント投稿
    private fun postNgComment(comment: String) {
        // 仮のコメント追加
        addTempComment(comment)
        // コメント欄をクリア
        onClearComment()
    }

    // 仮のコメント追加
    private fun addTempComment(
        comment: String,
    ) {
        // Without a user, no temporary comment is added.
        userInfo.value?.let {
            val userName = if (
                it.userName.isNullOrEmpty()
            ) {
                "unnamed"
            } else {
                it.userName
            }
            _commentFetcher.addTempComment(
                comment = comment,
                userId = it.userId,
                userName = userName
            )
        }
    }

    // コメント通報
    suspend fun reportComment(comment: CommentItem.Comment) {
        suspendRunCatching {
            // The id is sent as a string; the displayed list is not changed either way.
            reportComment.invoke(comment.id.toString())
        }.onSuccess {
            Timber.d("コメント通報完了")
        }.onFailure {
            Timber.w(it)
            Timber.d("コメント通報失敗")
        }
    }

    // いいね
    suspend fun likeComment(
        comment: CommentItem,
    ) {
        // The count rises before the request and is not lowered if the request fails.
        _commentFetcher.addLikeCount(comment.id)
        // いいね送信
        suspendRunCatching {
            likeComment.invoke(comment.id.toString())
        }.onSuccess {
            Timber.d("コメントいいね完了")
        }.onFailure {
            Timber.w(it)
            Timber.d("コメントいいね失敗")
        }
    }
}
