/*
 * Renders the comment screen for a live report. The public entry point draws content only when the
 * state holds data and no error. The private overload lays out a header, the comment list with a
 * team switch, and a footer chosen by the comment input state. Keyboard visibility, read through
 * isImeVisible, swaps the list area for a tap-to-dismiss spacer below the input. Every user action
 * goes out as an AnyteamComment.Event through the single event callback, and the login button also
 * asks VKBridgeEventEmitter to open login with a return URL built from the game id and movie type.
 */
package com.fenberex.feature.anyteam.presentation.comment

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fenberex.feature.anyteam.presentation.R
import com.fenberex.feature.anyteam.presentation.comment.item.CommentInputState
import com.fenberex.feature.anyteam.presentation.comment.item.CommentSwitchItems
import com.fenberex.feature.anyteam.presentation.comment.view.CommentInput
import com.fenberex.feature.anyteam.presentation.comment.view.CommentList
import com.fenberex.feature.anyteam.presentation.comment.view.CommentPageHeader
import com.fenberex.feature.anyteam.presentation.comment.view.CommentSwitch
import com.fenberex.feature.anyteam.presentation.common.AnyteamTheme
import com.fenberex.feature.anyteam.presentation.common.SetDarkSystemBar
import com.fenberex.feature.anyteam.presentation.common.anyteamAccentColor
import jp.co.garriren.fenberex.legacy.utils.VKBridgeEventEmitter

/**
 * 速報のコメント入力画面
 */
@Composable
fun AnyteamCommentPage(
    state: AnyteamComment.State,
    event: (AnyteamComment.Event) -> Unit,
    gameId: String,
    movieType: String,
) {
    // Content needs both a non-null data and isError false, so an error leaves the page blank even
    // when older data is still present.
    if (!state.isError && state.data != null) {
        AnyteamCommentPage(
            data = state.data,
            event = event,
            gameId = gameId,
            movieType = movieType,
        )
    }

    // The loading check is independent of the check above, so loading with data present keeps the
    // content on screen.
    if (state.isLoading) {
    }
}

@Composable
private fun AnyteamCommentPage(
    data: AnyteamComment.Data,
    event: (AnyteamComment.Event) -> Unit,
    gameId: String,
    movieType: String,
) {
    // The same focus manager is shared by the back button, the input and the tap-away spacer, so
    // each of them clears the same focus and hides the keyboard.
    val localFocusManager = LocalFocusManager.current

    SetDarkSystemBar()

    // This holds a State rather than a Boolean; reading its value below makes this composable
    // recompose only when keyboard visibility flips.
    val isImeVisible = isImeVisible()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // Focus is cleared before CloseComment is sent, so the keyboard is dismissed before the
        // close event is handled.
        CommentPageHeader(
            onClickBack = {
                localFocusManager.clearFocus()
                event(AnyteamComment.Event.CloseComment)
            }
        )

        HorizontalDivider(
            thickness = 2.dp,
            color = colorResource(id = R.color.vk_white_2)
        )

        // While the keyboard is open, the list and switch leave composition entirely and the input
        // moves up under the header. Exactly one weight(1f) child exists at a time: this Box when
        // the keyboard is hidden, the spacer below when it is shown.
        if (!isImeVisible.value) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // Report and like pass the tapped item through unchanged. Load-more carries no
                // payload, so the paging position must be tracked by whoever handles the event.
                CommentList(
                    commentList = data.currentDisplayCommentList,
                    onReportClicked = { item ->
                        event(AnyteamComment.Event.OpenReportComment(item))
                    },
                    onLikeClicked = { item ->
                        event(AnyteamComment.Event.LikeComment(item))
                    },
                    onLoadMore = { event(AnyteamComment.Event.LoadMoreComment) },
                )

                // The switch is placed after the list in the same Box, so it is drawn over the
                // list's top-start corner instead of taking its own row.
                CommentSwitchPart(
                    switchItems = data.switchItems,
                    event = event,
                )
            }
        }

        Spacer(modifier = Modifier.height(4.dp))

        // This flag lives only for this composition. It turns true on agree and is never reset
        // here, so the input shows the agreed state immediately, before the incoming data reflects
        // AgreeNotice.
        val isNoticeTapped = remember { mutableStateOf(false) }

        // コメント入力状態に応じて、フッターエリアの部品を変化させる
        when (data.commentInputState) {
            // A user who is not logged in gets a login button in place of the input field.
            CommentInputState.NotLogin -> {
                SpblLoginButton(
                    gameId = gameId,
                    movieType = movieType,
                    onLogin = { event(AnyteamComment.Event.ShowLogin(gameId, movieType)) },
                )
            }

            // Both states share one input. In the not-agreed state, taps go to onClickInputBlocker
            // instead of editing.
            CommentInputState.Normal, CommentInputState.NotAgreedWithTermsOfUse -> {
                CommentInput(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp),
                    comment = data.comment.comment,
                    focusManager = localFocusManager,
                    commentInputState = data.commentInputState,
                    isSendCommentEnabled = data.comment.canSendComment,
                    onUpdateComment = { event(AnyteamComment.Event.UpdateComment(it)) },
                    onClickSend = { event(AnyteamComment.Event.SendComment(gameId, movieType)) },
                    onClickInputBlocker = { inputState ->
                        when (inputState) {
                            CommentInputState.NotLogin -> event(AnyteamComment.Event.OpenUserAuth)

                            // Tapping the blocked input while the terms are not agreed opens the
                            // notice. Any other state reaching this handler does nothing.
                            CommentInputState.NotAgreedWithTermsOfUse -> {
                                event(AnyteamComment.Event.OpenNotice)
                            }
                            else -> {}
                        }
                    },
                    onAgree = {
                        event(AnyteamComment.Event.AgreeNotice(gameId, movieType))
                        isNoticeTapped.value = true
                    },
                    agreeNotice = isNoticeTapped.value,
                    onTapEdit = { event(AnyteamComment.Event.TapEdit(gameId, movieType)) }
                )
            }

            else -> {
                // ポカよけの空処理
            }
        }

        // The spacer fills the space under the input while the keyboard is up. A tap clears focus,
        // which hides the keyboard and, through isImeVisible, brings the list back.
        if (isImeVisible.value) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .pointerInput(Unit) {
                        detectTapGestures(onTap = {
                            localFocusManager.clearFocus()
                        })
                    }
            )
        }
    }
}

/**
 * アカウントでログインするボタン
 */

@Composable
private fun SpblLoginButton(gameId: String, movieType: String, onLogin: () -> Unit, context: Context = LocalContext.current) {
    // Each tap sends the login event first and then the bridge request. Both happen every time,
    // with no check for an existing session.
    Button(
        onClick = {
            onLogin()
            val returnUrl = buildVkReturnUrl(gameId, movieType)
            // VKBridge経由でログイン画面を表示
            VKBridgeEventEmitter.emitRequestLogin(vkUrl = returnUrl)
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = anyteamAccentColor
        ),
    ) {
        Text(
            text = stringResource(R.string.anyteam_need_login_button),
            color = Color.White,
            style = AnyteamTheme.typography.assistantBold16,
        )
    }
}

/**
 * ログイン後に戻る先のURLを動画種別に応じて組み立てる
 */
private fun buildVkReturnUrl(gameId: String, movieType: String): String {
    // For example, gameId "480" with "archive" gives the archive page with game_id=480, and
    // "liveGame" gives the live page with game_id=480. Any unlisted movie type drops the game id
    // and returns the base page.
    return when (movieType) {
        "archive" -> {
            "https://live.service.example/koshien/archive/?game_id=$gameId"
        }
        "nationalLiveGame", "live", "liveGame" -> {
            "https://live.service.example/koshien/?game_id=$gameId"
        }
        else -> {
            "https://live.service.example/koshien/"
        }
    }
}

/**
 * 左右のチームを切り替えるコンポーネント
 */
@Composable
private fun CommentSwitchPart(
    switchItems: CommentSwitchItems?,
    event: (AnyteamComment.Event) -> Unit,
) {
    // Because the remember is keyed on switchItems, the derived state is rebuilt whenever a
    // different object arrives. The switch is visible exactly when that object is non-null.
    val showSwitchButtons = remember(switchItems) {
        derivedStateOf { switchItems != null }
    }

    AnimatedVisibility(
        visible = showSwitchButtons.value,
        enter = expandVertically(expandFrom = Alignment.Top) +
            fadeIn(initialAlpha = 0.3f),
        exit = shrinkVertically() + fadeOut(targetAlpha = 0f)
    ) {
        // When the exit animation runs, switchItems is already null, so this block draws nothing
        // and the shrink animates an empty body.
        switchItems?.let { items ->
            CommentSwitch(
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                leftItem = items.left,
                leftSelected = items.isLeftSelected,
                onClickLeft = { event(AnyteamComment.Event.ShowLeftTeamComments) },
                rightItem = items.right,
                rightSelected = items.isRightSelected,
                onClickRight = { event(AnyteamComment.Event.ShowRightTeamComments) },
            )
        }
    }
}

/**
 * ソフトウェアキーボードの表示状態を監視するメソッド
 */
@Composable
fun isImeVisible(): State<Boolean> {
    // The remember has no keys, so the first inset object and density are captured. The
    // derivedStateOf block recomputes as the IME bottom inset changes, but notifies readers only
    // when the Boolean result flips.
    val ime = WindowInsets.ime
    val density = LocalDensity.current
    return remember {
        // A bottom inset above zero pixels means the keyboard is taking space at the bottom of the
        // window.
        derivedStateOf { ime.getBottom(density) > 0 }
    }
}

/**
 * The preview shows only the login button, with sample ids and a no-op login callback.
 */
@Preview(
    name = "ログイン",
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
)
@Composable
fun PreviewAnyteamCommentPage() {
    AnyteamTheme {
        SpblLoginButton(
            gameId = "480",
            movieType = "liveGame",
            onLogin = {},
        )
    }
}
