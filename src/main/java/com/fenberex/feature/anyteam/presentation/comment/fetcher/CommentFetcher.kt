/*
 * Keeps a list of comments for one school ID up to date and exposes it as a single display list.
 * Calls to startObserve and stopObserve, together with the incoming school ID flow, switch a
 * polling loop on or off. The loop fetches the newest comments, waits 30 seconds after a success
 * and backs off exponentially after a failure. Fetched lists go through merge into shared state
 * flows, and loadMore pulls older pages from the current list size. Optimistic posted comments sit
 * in a separate temporary list until the next successful fetch.
 */
package com.fenberex.feature.anyteam.presentation.comment.fetcher

import com.fenberex.core.coroutine.suspendRunCatching
import com.fenberex.feature.anyteam.presentation.comment.item.CommentItem
import com.fenberex.feature.anyteam.presentation.comment.item.CommentItemList
import com.fenberex.feature.anyteam.presentation.comment.item.DisplayCommentItemList
import com.fenberex.feature.anyteam.presentation.comment.item.mapComment
import com.fenberex.feature.anyteam.service.model.comment.CommentList
import java.util.UUID
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * コメントの取得・マージを担当
 *
 *
 * - 初回取得時は「最新〇〇件」
 * - 以降の定期取得は「最新〇〇件」、追加読み込みは「現在の件数の位置から〇〇件」
 */
internal class CommentFetcher(
    private val coroutineScope: CoroutineScope,
    private val onFetchComment: OnFetchComment,
    schoolId: Flow<String>,
) {
    private val _comments = MutableStateFlow(CommentItemList())
    private val _tempComments = MutableStateFlow(CommentItemList())
    private val _canLoadMore = MutableStateFlow(false)
    /**
     * Emits again whenever any of the three flows changes, so temporary comments appear on top,
     * server comments follow, and one Loading item is added at the end only while more can be
     * loaded.
     */
    val comments: Flow<DisplayCommentItemList> = combine(
        _comments,
        _tempComments,
        _canLoadMore,
    ) { comments, tempComments, canLoadMore ->
        val list = buildList {
            addAll(tempComments.list)
            addAll(comments.list)
            if (canLoadMore) {
                add(CommentItem.Loading)
            }
        }.toList()
        DisplayCommentItemList(list)
    }

    private var commentObserveJob: Job? = null
    /**
     * Starts empty, so the first start with a non-empty ID always counts as a change of school; it
     * clears the lists and resets the fetch count.
     */
    private var currentSchoolId: String = ""
    /**
     * The first fetch for a school asks for the newest 2500 comments, and every later fetch asks
     * for 100.
     */
    private var currentFetchCount: Int = initialFetchCount
    private val _isObserving = MutableStateFlow(false)

    /** コメント取得を開始 */
    fun startObserve() {
        // Only sets the flag; the init block starts polling once the school ID is also non-empty.
        _isObserving.value = true
    }

    /** コメント取得を停止 */
    fun stopObserve() {
        _isObserving.value = false
    }

    /** コメントの取得を開始（30秒間隔でリアルタイム更新） */
    private fun startObserveInternal(schoolId: String) {
        // 既存の定期更新を停止
        stopObserveInternal()

        // 学校IDが変更された場合はコメントをクリア
        if (currentSchoolId != schoolId) {
            currentFetchCount = initialFetchCount
            clearComments()
        }

        currentSchoolId = schoolId

        // The earlier job is cancelled before this point, so at most one polling loop per fetcher
        // is running.
        commentObserveJob =
            coroutineScope.launch {
                // Doubles after each failure in a row, giving waits of 1, 2, 4, 8 seconds, and
                // goes back to 1 after a success.
                var retryWaitTimeSeconds = defaultRetryWaitTimeSeconds
                while (isActive) {
                    val result = suspendRunCatching {
                        updateComments(
                            schoolId = schoolId,
                            count = currentFetchCount,
                        )
                    }
                    // 成功時
                    if (result.isSuccess) {
                        // 次回は差分のみ
                        currentFetchCount = fetchCountAtOneTime
                        delay(waitTimeSeconds.seconds)
                        retryWaitTimeSeconds = defaultRetryWaitTimeSeconds
                    }
                    // エラー時
                    if (result.isFailure) {
                        // 差分取得のままにする
                        currentFetchCount = fetchCountAtOneTime
                        delay(retryWaitTimeSeconds.seconds)
                        retryWaitTimeSeconds *= waitTimeMultiplier
                    }
                }
            }
    }

    /** コメントの取得を停止 */
    private fun stopObserveInternal() {
        commentObserveJob?.cancel()
        commentObserveJob = null
    }

    /** 新しいコメントリストをマージして表示更新 */
    fun merge(newList: CommentList) {
        // A list for another community is ignored and only turns loading more off, so a late reply
        // for a previous school cannot mix into the current list.
        if (currentSchoolId == newList.communityId) {
            val serverComments = newList.list.map { it.mapComment() }
            val beforeDeleteList = _comments.value

            // サーバーから取得した最新リストと比較して、削除されたコメントを検知
            val deletedComments =
                performBanDeletion(
                    currentComments = beforeDeleteList,
                    serverComments = serverComments
                )

            if (deletedComments.isNotEmpty()) {
                Timber.i("【BAN削除】${deletedComments.size}件のコメントがサーバーから削除されました")
                deletedComments.forEach { deletedComment ->
                    Timber.d("削除されたコメント - ID: ${deletedComment.id}, ユーザー: ${deletedComment.userName}, 内容: ${deletedComment.content.take(20)}...")
                }
            }

            // An empty current list is replaced outright; otherwise the server list is merged with
            // BAN deletion applied.
            if (beforeDeleteList.firstOrNull() != null) {
                // リストに差分があればマージ
                _comments.update {
                    it.mergeWithBanDeletion(serverComments)
                }
            } else {
                // 初期入力は上書き
                _comments.update {
                    it.set(serverComments)
                }
            }

            // 取得数が一度の取得件数以上であれば、loadMoreを実行できるようにする
            _canLoadMore.value = serverComments.size >= fetchCountAtOneTime
        } else {
            _canLoadMore.value = false
        }
    }

    /** 一時コメントリストを用いずに表示更新 */
    fun mergeAfterPost(newList: CommentList) {
        // Unlike merge, this uses a plain merge with no deletion check and leaves the temporary
        // list and loading flag as they are.
        if (currentSchoolId == newList.communityId) {
            val list = newList.list
            if (_comments.value.firstOrNull() != null) {
                _comments.update {
                    it.merge(list.map { comment -> comment.mapComment() })
                }
            } else {
                _comments.update {
                    it.set(list.map { comment -> comment.mapComment() })
                }
            }
        } else {
            _canLoadMore.value = false
        }
    }

    fun addLikeCount(commentId: Int) {
        _comments.update {
            it.addLikeCount(commentId)
        }
    }

    fun loadMore() {
        coroutineScope.launch {
            // The offset is the number of comments already held; after the initial 2500, the next
            // page is fetched at offset 2500 with count 100.
            val count = _comments.value.size
            suspendRunCatching {
                onFetchComment.invoke(currentSchoolId, count, fetchCountAtOneTime)
            }.onSuccess { merge(it) }
        }
    }

    fun addTempComment(comment: String, userId: String, userName: String) {
        _tempComments.update {
            it.addToHead(
                CommentItem.Comment(
                    id = UUID.randomUUID().hashCode(),
                    userId = userId,
                    userName = userName,
                    postTime = null,
                    displayPostTime = "たった今",
                    content = comment,
                    likeCount = 0,
                    isLikeEnabled = false,
                ),
            )
        }
    }

    /** コメントリストの更新 */
    private suspend fun updateComments(
        schoolId: String,
        count: Int,
    ) {
        // Offset 0 always asks for the newest count comments.
        val res = onFetchComment.invoke(
            schoolId = schoolId,
            offset = 0,
            count = count,
        )
        // Temporary comments are cleared only once a fetch has returned; the fresh server list is
        // expected to include the posted comments.
        _tempComments.update { it.set(emptyList()) }
        merge(res)
    }

    /** コメントをクリア */
    private fun clearComments() {
        _tempComments.value = CommentItemList()
        _comments.value = CommentItemList()
        _canLoadMore.value = false
    }

    /**
     * サーバーから取得した最新リストと比較して、削除されたコメントを特定
     */
    private fun performBanDeletion(
        currentComments: CommentItemList,
        serverComments: List<CommentItem.Comment>,
    ): List<CommentItem.Comment> {
        // サーバーのコメントIDを取得（Setに変換して高速検索）
        val serverCommentIds = serverComments.map { it.id }.toSet()
        
        // 現在のコメントから一時IDのコメントを除外し、実際にサーバーから削除されたコメントのみを特定
        val temporaryComments = currentComments.list.filter { it.id <= 0 }
        // Only positive IDs are compared with the server IDs, and the result is only logged by
        // merge; the real removal happens in mergeWithBanDeletion.
        val nonTemporaryComments = currentComments.list.filter { it.id > 0 }
        
        // サーバーに存在しないコメントを削除対象とする
        val deletedComments = nonTemporaryComments.filter { comment ->
            !serverCommentIds.contains(comment.id)
        }

        return deletedComments
    }

    companion object {
        private const val waitTimeSeconds = 30
        private const val defaultRetryWaitTimeSeconds: Int = 1
        private const val waitTimeMultiplier: Int = 2
        private const val initialFetchCount: Int = 2500
        private const val fetchCountAtOneTime: Int = 100
    }

    /**
     * Restarts polling on each new school ID and each observing change while both allow it, and
     * stops it otherwise; it lives as long as coroutineScope.
     */
    init {
        // 学校IDまたは監視状態が変わったらコメント取得を開始・停止
        combine(schoolId, _isObserving) { school, isObserving ->
            if (school.isNotEmpty() && isObserving) {
                startObserveInternal(school)
            } else {
                stopObserveInternal()
            }
        }.launchIn(coroutineScope)
    }
}
