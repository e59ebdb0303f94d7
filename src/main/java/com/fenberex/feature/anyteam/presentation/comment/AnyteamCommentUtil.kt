/*
 * Wraps caller-supplied screen content in a bottom-sheet scaffold whose sheet shows the comment
 * page, all driven by a Hilt-provided AnyteamCommentViewModel. The view model's state flows down
 * into the sheet, the open-comment button and two dialogs, while user actions go back up as
 * AnyteamComment.Event values. One-off effects from the view model expand or collapse the sheet,
 * and the sheet becoming expanded sends a NotifyCommentOpened event in turn. Web-page requests
 * from anywhere inside are routed through a composition-local navigator to the caller's
 * onOpenWebPage.
 */
package com.fenberex.feature.anyteam.presentation.comment

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenberex.feature.anyteam.presentation.comment.item.CommentOpenButtonItem
import com.fenberex.feature.anyteam.presentation.comment.item.SchoolInfoItem
import com.fenberex.feature.anyteam.presentation.comment.notice.AnyteamNoticeDialog
import com.fenberex.feature.anyteam.presentation.comment.report.CommentReportDialog
import com.fenberex.feature.anyteam.presentation.common.AnyteamTheme
import com.fenberex.feature.anyteam.presentation.navigation.AnyteamWebPageNavigator
import com.fenberex.feature.anyteam.presentation.navigation.LocalAnyteamWebPageNavigator
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import kotlinx.coroutines.flow.Flow

/**
 * The content lambda receives the scaffold's padding plus a slot composable that places the
 * open-comment button wherever the caller invokes it with a Modifier; gameId and movieType default
 * to empty strings and are only forwarded inside events.
 */
@Composable
fun AnyteamCommentWrapper(
    leftSchool: SchoolInfoItem?,
    rightSchool: SchoolInfoItem?,
    onOpenWebPage: (url: String) -> Unit,
    onTapOpenComment: () -> Unit,
    gameId: String = "",
    movieType: String = "",
    content: @Composable (paddingValues: PaddingValues, openCommentButton: @Composable (Modifier) -> Unit) -> Unit,
) {
    val viewModel = hiltViewModel<AnyteamCommentViewModel>()
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Reading through rememberUpdatedState lets the navigator, remembered once, still call the
    // newest onOpenWebPage after recomposition.
    val currentOnOpenWebPage by rememberUpdatedState(onOpenWebPage)
    val webPageNavigator =
        remember {
            object : AnyteamWebPageNavigator {
                override fun navigateTo(url: String) {
                    currentOnOpenWebPage(url)
                }
            }
        }

    // Re-runs whenever either school changes, but sends SetSchoolInfo only when both are non-null;
    // if either is null, nothing is sent.
    LaunchedEffect(leftSchool, rightSchool) {
        if (leftSchool != null && rightSchool != null) {
            viewModel.event(
                AnyteamComment.Event.SetSchoolInfo(
                    leftSchool,
                    rightSchool,
                ),
            )
        }
    }

    // Any descendant that reads LocalAnyteamWebPageNavigator gets the navigator above, so its URLs
    // reach onOpenWebPage.
    CompositionLocalProvider(
        LocalAnyteamWebPageNavigator provides webPageNavigator,
    ) {
        ScaffoldContentWrapper(
            state = state,
            event = viewModel::event,
            flow = viewModel.effect,
            onTapOpenComment = onTapOpenComment,
            gameId = gameId,
            movieType = movieType,
            content = content,
        )
    }
}

@Composable
private fun ScaffoldContentWrapper(
    state: AnyteamComment.State,
    event: (AnyteamComment.Event) -> Unit,
    flow: Flow<AnyteamCommentViewModel.Effect>,
    onTapOpenComment: () -> Unit,
    gameId: String,
    movieType: String,
    content: @Composable (paddingValues: PaddingValues, openCommentButton: @Composable (Modifier) -> Unit) -> Unit,
) {
    val scaffoldState = rememberBottomSheetScaffoldState()

    // snapshotFlow turns the sheet's isExpanded snapshot read into a flow, starting at false
    // before the first emission.
    val isOpenBottomSheet by snapshotFlow { scaffoldState.bottomSheetState.isExpanded }
        .collectAsStateWithLifecycle(
            initialValue = false
        )
    // Keyed on the boolean, so NotifyCommentOpened is sent once per change to expanded; collapsing
    // restarts the effect but sends nothing.
    LaunchedEffect(isOpenBottomSheet) {
        if (isOpenBottomSheet) {
            event(
                AnyteamComment.Event.NotifyCommentOpened(
                    gameId = gameId,
                    movieType = movieType,
                )
            )
        }
    }
    // expand and collapse suspend while the sheet animates, so each effect runs inside the
    // collector started by collectInLaunchedEffect.
    flow.collectInLaunchedEffect { effect ->
        when (effect) {
            AnyteamCommentViewModel.Effect.OpenComment -> {
                scaffoldState.bottomSheetState.expand()
            }

            AnyteamCommentViewModel.Effect.CloseComment -> {
                scaffoldState.bottomSheetState.collapse()
            }
        }
    }
    AnyteamCommentBottomSheetScaffold(
        sheetContent = {
            AnyteamTheme {
                AnyteamCommentPage(
                    state = state,
                    event = event,
                    gameId = gameId,
                    movieType = movieType,
                )
            }
        },
        scaffoldState = scaffoldState,
    ) { paddingValues ->
        content(paddingValues) { modifier ->
            state.data?.commentOpen?.let { item ->
                AnyteamTheme {
                    OpenCommentButton(
                        modifier = modifier,
                        item = item,
                        event = event,
                        onTapOpenComment = onTapOpenComment,
                    )
                }
            }
        }
    }

    AnyteamTheme {
        // Agreeing sends AgreeWithTermsOfUse before CloseNotice; dismissing only sends
        // CloseNotice.
        AnyteamNoticeDialog(
            isDisplayNotice = state.dialogVisibility.isOpenNotice,
            onAgreeWithNotice = {
                event(AnyteamComment.Event.AgreeWithTermsOfUse)
                event(AnyteamComment.Event.CloseNotice)
            },
            onDismiss = {
                event(AnyteamComment.Event.CloseNotice)
            },
        )
        // Visibility comes from state.dialogVisibility.reportComment, and both the report and
        // dismiss actions carry gameId and movieType.
        CommentReportDialog(
            state.dialogVisibility.reportComment,
            onReportComment = {
                event(
                    AnyteamComment.Event.ReportComment(
                        gameId = gameId,
                        movieType = movieType,
                    )
                )
            },
            onDismiss = {
                event(
                    AnyteamComment.Event.CloseReportComment(
                        gameId = gameId,
                        movieType = movieType,
                    )
                )
            }
        )
    }
}

@Composable
private fun OpenCommentButton(
    modifier: Modifier,
    item: CommentOpenButtonItem,
    event: (AnyteamComment.Event) -> Unit,
    onTapOpenComment: () -> Unit = {},
) {
    // A tap runs the caller's onTapOpenComment first, then sends OpenComment to the view model.
    AnyteamCommentOpenButton(
        modifier = modifier,
        item = item,
        onClick = {
            onTapOpenComment()
            event(AnyteamComment.Event.OpenComment)
        },
    )
}
