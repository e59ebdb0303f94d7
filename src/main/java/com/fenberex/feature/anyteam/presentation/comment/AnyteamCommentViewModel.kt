/*
 * Drives a comment screen that shows two schools' comment threads side by side, with one selected
 * at a time. Mutable flows hold the user, the two schools, the selection, the input text and
 * dialog flags, and are combined into a single `state` for the UI. Each school's loading, posting,
 * liking and reporting runs in its own `AnyteamSchoolCommentDelegate`, and the view model routes
 * actions to the one matching the selection. UI actions arrive through `event`, and one-shot open
 * and close signals leave through `effect`. The view model starts all delegates and fetchers in
 * `init` and stops them in `onCleared`.
 */
package com.fenberex.feature.anyteam.presentation.comment

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import com.fenberex.core.coroutine.suspendRunCatching
import com.fenberex.feature.anyteam.presentation.comment.fetcher.NgUserListFetcher
import com.fenberex.feature.anyteam.presentation.comment.fetcher.NgWordListFetcher
import com.fenberex.feature.anyteam.presentation.comment.item.CommentInputItem
import com.fenberex.feature.anyteam.presentation.comment.item.CommentInputState
import com.fenberex.feature.anyteam.presentation.comment.item.CommentItem
import com.fenberex.feature.anyteam.presentation.comment.item.CommentOpenButtonItem
import com.fenberex.feature.anyteam.presentation.comment.item.CommentSwitchItem
import com.fenberex.feature.anyteam.presentation.comment.item.CommentSwitchItems
import com.fenberex.feature.anyteam.presentation.comment.item.DisplayCommentItemList
import com.fenberex.feature.anyteam.presentation.comment.item.SchoolInfoItem
import com.fenberex.feature.anyteam.presentation.comment.item.UserItem
import com.fenberex.feature.anyteam.presentation.comment.item.map
import com.fenberex.feature.anyteam.presentation.common.analytics.AnyteamAnalyticsEvent
import com.fenberex.feature.anyteam.presentation.common.analytics.AnyteamAnalyticsSender
import com.fenberex.feature.anyteam.service.usecase.GetAnyteamCommentListUseCase
import com.fenberex.feature.anyteam.service.usecase.GetAnyteamUserInfoUseCase
import com.fenberex.feature.anyteam.service.usecase.GetNgUserListUseCase
import com.fenberex.feature.anyteam.service.usecase.GetNgWordListUseCase
import com.fenberex.feature.anyteam.service.usecase.LikeCommentUseCase
import com.fenberex.feature.anyteam.service.usecase.ObserveAnyteamUserInfoUseCase
import com.fenberex.feature.anyteam.service.usecase.PostCommentUseCase
import com.fenberex.feature.anyteam.service.usecase.ReportCommentUseCase
import com.fenberex.feature.anyteam.service.usecase.SetAgreeWithCommentTermsOfUseUseCase
import com.fenberex.feature.anyteam.service.usecase.ValidateCommentUseCase
import com.fenberex.feature.anyteam.service.usecase.VerifyAnyteamUserIdUseCase
import com.fenberex.feature.anyteam.service.usecase.VerifyAnyteamUserNameUseCase

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import jp.co.garriren.fenberex.legacy.utils.getYellUserId
import jp.co.garriren.fenberex.legacy.utils.getYellUserName
import jp.co.garriren.fenberex.legacy.utils.isLoggedIn

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

import timber.log.Timber

@HiltViewModel
class AnyteamCommentViewModel @Inject constructor(
    private val analytics: AnyteamAnalyticsSender,
    observeAnyteamUserInfo: ObserveAnyteamUserInfoUseCase,
    private val getAnyteamUserInfo: GetAnyteamUserInfoUseCase,
    private val setAgreeWithCommentTermsOfUse: SetAgreeWithCommentTermsOfUseUseCase,
    reportComment: ReportCommentUseCase,
    likeComment: LikeCommentUseCase,
    getCommentList: GetAnyteamCommentListUseCase,
    postComment: PostCommentUseCase,
    validateComment: ValidateCommentUseCase,
    verifyAnyteamUserName: VerifyAnyteamUserNameUseCase,
    verifyAnyteamUserId: VerifyAnyteamUserIdUseCase,
    getNgWordList: GetNgWordListUseCase,
    getNgUserList: GetNgUserListUseCase,
    @param:ApplicationContext val context: Context,
) : ViewModel(), AnyteamComment {

    /**
     * One-shot signals delivered through `effect` rather than `state`, so a later collector does
     * not replay an open or close.
     */
    sealed interface Effect {
        object OpenComment : Effect
        object CloseComment : Effect
    }

    /**
     * Set from the observed user info, cleared when the fetch fails, and overwritten from local
     * yell values by `refreshYellUserInfo`.
     */
    private val _userInfo: MutableStateFlow<UserItem?> = MutableStateFlow(null)
    /**
     * Holds a copy of one of the two school infos; its id picks the active delegate in
     * `getComments` and the visible list in `_displayCommentList`.
     */
    private val _selectedSchool: MutableStateFlow<SchoolInfoItem?> = MutableStateFlow(null)
    private val _leftSchoolInfo: MutableStateFlow<SchoolInfoItem?> = MutableStateFlow(null)
    private val _rightSchoolInfo: MutableStateFlow<SchoolInfoItem?> = MutableStateFlow(null)

    /**
     * `filterNotNull` on both schools means nothing is emitted until `SetSchoolInfo` has supplied
     * both sides, while a null selection still emits and becomes an empty `selectedSchoolId`.
     */
    private val _commentSwitchItems: Flow<CommentSwitchItems> = combine(
        _selectedSchool,
        _leftSchoolInfo.filterNotNull(),
        _rightSchoolInfo.filterNotNull(),
    ) { selectedSchool, leftSchool, rightSchool ->
        CommentSwitchItems(
            selectedSchoolId = selectedSchool?.id.orEmpty(),
            left = CommentSwitchItem(id = leftSchool.id, communityName = leftSchool.name),
            right = CommentSwitchItem(id = rightSchool.id, communityName = rightSchool.name),
        )
    }

    /**
     * Each delegate gets its own school as `schoolInfo` and the other school as `opponentInfo`, so
     * the right delegate mirrors the left one with the two swapped.
     */
    private val _leftComments = AnyteamSchoolCommentDelegate(
        scope = viewModelScope,
        userInfo = _userInfo,
        schoolInfo = _leftSchoolInfo,
        opponentInfo = _rightSchoolInfo,
        reportComment = reportComment,
        likeComment = likeComment,
        getCommentList = getCommentList,
        postComment = postComment,
        validateComment = validateComment,
        verifyAnyteamUserName = verifyAnyteamUserName,
        verifyAnyteamUserId = verifyAnyteamUserId,
        onClearComment = ::clearComment,
    )
    private val _rightComments = AnyteamSchoolCommentDelegate(
        scope = viewModelScope,
        userInfo = _userInfo,
        schoolInfo = _rightSchoolInfo,
        opponentInfo = _leftSchoolInfo,
        reportComment = reportComment,
        likeComment = likeComment,
        getCommentList = getCommentList,
        postComment = postComment,
        validateComment = validateComment,
        verifyAnyteamUserName = verifyAnyteamUserName,
        verifyAnyteamUserId = verifyAnyteamUserId,
        onClearComment = ::clearComment,
    )
    /**
     * Shows only the selected side's list and falls back to an empty list when neither side is
     * selected.
     */
    private val _displayCommentList: Flow<DisplayCommentItemList> = combine(
        _commentSwitchItems,
        _leftComments.displayCommentList,
        _rightComments.displayCommentList,
    ) { items, left, right ->
        when {
            items.isLeftSelected -> left
            items.isRightSelected -> right
            else -> DisplayCommentItemList()
        }
    }

    private val _comment: MutableStateFlow<CommentInputItem> = MutableStateFlow(CommentInputItem())
    private val _isCommentInputEnabled: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /**
     * The user value is ignored and serves only as a trigger, so each user update re-reads login
     * state from `context`. Disabled wins over the login check, and Normal needs both a login and
     * a non-empty yell user id; for example, a logged-in user with an empty id gets `NotLogin`.
     */
    private val _commentInputState: Flow<CommentInputState> = combine(
        _userInfo,
        _isCommentInputEnabled,
    ) { _, isCommentInputEnabled ->
        val isLoggedIn = context.isLoggedIn()
        val yellUserId = context.getYellUserId()
        when {
            isCommentInputEnabled -> when {
                isLoggedIn && yellUserId.isNotEmpty() -> CommentInputState.Normal
                else -> CommentInputState.NotLogin
            }
            else -> CommentInputState.Disabled
        }
    }

    /**
     * Guard flag for `likeComment`, so taps that arrive while a like request is in flight are
     * dropped.
     */
    private val _isRequestingLike: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Builds the open-button item from both sides' lists, whichever side is selected.
     */
    private val _commentOpen = AnyteamCommentOpenDelegate(
        leftComments = _leftComments.displayCommentList,
        rightComments = _rightComments.displayCommentList,
    )
    private val _ngWordListFetcher = NgWordListFetcher(
        scope = viewModelScope,
        getNgWordList = getNgWordList,
    )
    private val _ngUserListFetcher = NgUserListFetcher(
        scope = viewModelScope,
        getNgUserList = getNgUserList,
    )
    /**
     * With six flows, `combine` hands over an untyped array in argument order, so each index must
     * match its flow's position. Index 1 is the switch items and index 2 is the display list, even
     * though they are assigned in the other order. The value stays at the `null` initial value
     * until both school infos are set, because `_commentSwitchItems` does not emit before that.
     */
    private val _data = combine(
        _userInfo,
        _commentSwitchItems,
        _displayCommentList,
        _comment,
        _commentInputState,
        _commentOpen.item,
    ) { values ->
        AnyteamComment.Data(
            myUserInfo = values[0] as UserItem?,
            currentDisplayCommentList = values[2] as DisplayCommentItemList,
            switchItems = values[1] as CommentSwitchItems,
            comment = values[3] as CommentInputItem,
            commentInputState = values[4] as CommentInputState,
            commentOpen = values[5] as CommentOpenButtonItem,
        )
    }.stateIn(
        scope = viewModelScope,
        started = WhileSubscribedOrRetained,
        initialValue = null,
    )

    /** 通知ダイアログ */
    private val _isOpenNotice: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** ユーザー認証 */
    private val _isOpenUserAuth: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** コメント通報ダイアログ */
    private val _reportComment: MutableStateFlow<CommentItem.Comment?> = MutableStateFlow(null)

    private val _dialogVisibility = combine(
        _isOpenNotice,
        _isOpenUserAuth,
        _reportComment,
    ) { openNotice, openUserAuth, reportComment ->
        AnyteamComment.DialogVisibility(
            isOpenNotice = openNotice,
            isOpenUserAuth = openUserAuth,
            reportComment = reportComment,
        )
    }

    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val _isError: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * The single state exposed to the UI. `data` is null until the school infos arrive, while the
     * loading, error and dialog fields are live from the start.
     */
    val state: StateFlow<AnyteamComment.State> = combine(
        _data,
        _isLoading,
        _isError,
        _dialogVisibility,
    ) { data, isLoading, isError, dialogVisibility ->
        AnyteamComment.State(
            data = data,
            isLoading = isLoading,
            isError = isError,
            dialogVisibility = dialogVisibility,
        )
    }.stateIn(
        scope = viewModelScope,
        started = WhileSubscribedOrRetained,
        initialValue = AnyteamComment.State(),
    )

    /**
     * An unlimited capacity lets `send` return without waiting for a collector. `receiveAsFlow`
     * hands each effect to one collector only once.
     */
    private val _effect: Channel<Effect> = Channel(capacity = Channel.UNLIMITED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    /**
     * Starts the user-info stream before the one-off fetch. Only the fetch's failure path touches
     * `_userInfo` directly, so a successful result reaches the screen only through the stream if
     * that source emits it.
     */
    init {
        observeAnyteamUserInfo()
            .onEach { userInfo -> _userInfo.update { userInfo.map() } }
            .launchIn(viewModelScope)

        viewModelScope.launch { fetchUserInfo() }

        _leftComments.startObserve()
        _rightComments.startObserve()
        _ngWordListFetcher.startObserve()
        _ngUserListFetcher.startObserve()
    }

    /**
     * Mirrors `init`, stopping the two comment delegates and the two list fetchers that `init`
     * started.
     */
    override fun onCleared() {
        _leftComments.stopObserve()
        _rightComments.stopObserve()
        _ngWordListFetcher.stopObserve()
        _ngUserListFetcher.stopObserve()
    }

    /**
     * Each event runs in its own coroutine, so a slow event such as `CloseComment` with its delay
     * does not hold back events sent after it.
     */
    override fun event(e: AnyteamComment.Event) {
        viewModelScope.launch {
            when (e) {
                is AnyteamComment.Event.ShowLogin ->
                    analytics.sendEvent(AnyteamAnalyticsEvent.ShowLogin(e.gameId, e.movieType))

                is AnyteamComment.Event.NotifyCommentOpened ->
                    analytics.sendEvent(AnyteamAnalyticsEvent.ShowCommentList(e.gameId, e.movieType))

                is AnyteamComment.Event.SendComment -> {
                    // The analytics event is sent before the post is attempted, so it is recorded
                    // even when `postComment` returns early without sending.
                    analytics.sendEvent(AnyteamAnalyticsEvent.SendMessage(e.gameId, e.movieType))
                    postComment()
                }

                is AnyteamComment.Event.ReportComment -> {
                    analytics.sendEvent(AnyteamAnalyticsEvent.ReportComment(e.gameId, e.movieType))
                    reportComment()
                }

                is AnyteamComment.Event.AgreeNotice ->
                    analytics.sendEvent(AnyteamAnalyticsEvent.AcceptTerm(e.gameId, e.movieType))

                is AnyteamComment.Event.TapEdit ->
                    analytics.sendEvent(AnyteamAnalyticsEvent.TapEdit(e.gameId, e.movieType))

                // Sent through the channel, so the open request reaches the collector even if the
                // screen state has not changed.
                AnyteamComment.Event.OpenComment ->
                    _effect.send(Effect.OpenComment)

                AnyteamComment.Event.CloseComment -> {
                    // わずかに遅らせてから閉じる
                    delay(100)
                    _effect.send(Effect.CloseComment)
                }

                AnyteamComment.Event.ShowLeftTeamComments ->
                    selectTeamCommentList(isLeft = true)

                AnyteamComment.Event.ShowRightTeamComments ->
                    selectTeamCommentList(isLeft = false)

                is AnyteamComment.Event.UpdateComment ->
                    updateComment(e.newComment)

                is AnyteamComment.Event.LikeComment ->
                    likeComment(item = e.item)

                is AnyteamComment.Event.SetSchoolInfo -> {
                    // The order matters: both sides are set first and then the left school becomes
                    // the selection, so a new pair always starts on the left thread.
                    _leftSchoolInfo.update { e.leftSchool }
                    _rightSchoolInfo.update { e.rightSchool }
                    _selectedSchool.update { e.leftSchool }
                }

                // Only records agreement; it does not touch the notice flag, which is cleared
                // separately by `CloseNotice`.
                AnyteamComment.Event.AgreeWithTermsOfUse ->
                    setAgreeWithCommentTermsOfUse(agreeWithTermsOfUse = true)

                AnyteamComment.Event.OpenNotice ->
                    _isOpenNotice.update { true }

                AnyteamComment.Event.CloseNotice ->
                    _isOpenNotice.update { false }

                AnyteamComment.Event.OpenUserAuth ->
                    _isOpenUserAuth.update { true }

                AnyteamComment.Event.CloseUserAuth ->
                    _isOpenUserAuth.update { false }

                is AnyteamComment.Event.CloseReportComment -> {
                    // Clearing the reported item closes the report dialog, because
                    // `_dialogVisibility` derives it from this value.
                    analytics.sendEvent(AnyteamAnalyticsEvent.CloseReportComment(e.gameId, e.movieType))
                    _reportComment.update { null }
                }

                is AnyteamComment.Event.OpenReportComment ->
                    _reportComment.update { e.item }

                // Delegates to whichever side is selected; with no selection nothing is loaded.
                AnyteamComment.Event.LoadMoreComment ->
                    loadMoreComments()
            }
        }
    }

    /**
     * Copies the side's current value, so if that school info is still null the selection becomes
     * null and the display list falls back to empty.
     */
    private fun selectTeamCommentList(isLeft: Boolean) {
        if (isLeft) {
            _selectedSchool.update { _leftSchoolInfo.value }
        } else {
            _selectedSchool.update { _rightSchoolInfo.value }
        }
    }

    /**
     * Builds a fresh `CommentInputItem` from the text alone, so only a real change in text
     * replaces the input item.
     */
    private fun updateComment(newComment: String) {
        if (_comment.value.comment != newComment) {
            _comment.update { CommentInputItem(newComment) }
        }
    }

    /**
     * A success result is discarded here. Only a failure changes state, resetting the user to null
     * after logging a warning.
     */
    private suspend fun fetchUserInfo() {
        suspendRunCatching { getAnyteamUserInfo() }.onFailure { e ->
            Timber.w(e)
            _userInfo.update { null }
        }
    }

    /**
     * A missing user id is first refilled from the locally stored yell values before
     * `canSendComment` is checked.
     */
    private suspend fun postComment() {
        val currentUserId = _userInfo.value?.userId.orEmpty()
        if (currentUserId.isEmpty()) refreshYellUserInfo()
        if (!_comment.value.canSendComment) return
        val comment = _comment.value.comment
        // Disabling input makes `_commentInputState` report Disabled until the post returns. Input
        // is enabled again even when no side is selected and nothing was sent.
        _isCommentInputEnabled.update { false }
        getComments()?.postComment(comment)
        _isCommentInputEnabled.update { true }
    }

    /**
     * Reports the item held by the open report dialog; with no dialog item this returns at once.
     * The dialog itself is closed only by `CloseReportComment`.
     */
    private suspend fun reportComment() {
        val comment = _reportComment.value ?: return
        getComments()?.reportComment(comment = comment)
    }

    /**
     * The flag is set before the request and cleared after it, so a second like during that call
     * returns at once instead of sending a duplicate.
     */
    private suspend fun likeComment(item: CommentItem) {
        if (_isRequestingLike.value) return
        _isRequestingLike.update { true }
        getComments()?.likeComment(comment = item)
        _isRequestingLike.update { false }
    }

    private fun loadMoreComments() {
        getComments()?.loadMoreComments()
    }

    /**
     * Passed to both delegates as `onClearComment`. `copy` keeps the input item's other fields and
     * empties only the text.
     */
    private fun clearComment() {
        _comment.update { it.copy(comment = "") }
    }

    /**
     * Returns null when nothing is selected or the selected id matches neither side. If both
     * schools share an id, the left delegate is returned.
     */
    private fun getComments(): AnyteamSchoolCommentDelegate? {
        val selectedSchoolId = _selectedSchool.value?.id ?: return null
        return when (selectedSchoolId) {
            _leftSchoolInfo.value?.id -> _leftComments
            _rightSchoolInfo.value?.id -> _rightComments
            else -> null
        }
    }

    /**
     * Public, and also used by `postComment`. Updating `_userInfo` re-triggers
     * `_commentInputState`, so the input can switch from NotLogin to Normal once a yell user id is
     * stored.
     */
    fun refreshYellUserInfo() {
        val updatedUserId = context.getYellUserId()
        val userName = context.getYellUserName()
        // This user info is built from locally stored yell values; like the session data source,
        // it counts a yell user as having agreed to the terms of use.
        _userInfo.update { UserItem(userId = updatedUserId, userName = userName, agreeWithTermsOfUse = true) }
    }
}
