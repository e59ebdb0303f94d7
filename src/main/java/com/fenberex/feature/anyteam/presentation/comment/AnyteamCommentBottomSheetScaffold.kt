/*
 * Wraps a Material BottomSheetScaffold whose sheet has zero peek height and no drag gestures, so
 * the sheet is hidden when collapsed and moves only through the passed scaffold state. While the
 * sheet is expanded, the back key collapses it instead of reaching the screen's other back
 * handling.
 */
package com.fenberex.feature.anyteam.presentation.comment

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fenberex.feature.anyteam.presentation.common.AnyteamTheme
import kotlinx.coroutines.launch

/**
 * ## 애니팀 코멘트 바텀시트 스캐폴드
 *
 * - 시트 펼침 시 뒤로가기 시 시트 닫힘
 * - 시트 스캐폴드
 */
@Composable
fun AnyteamCommentBottomSheetScaffold(
    sheetContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    scaffoldState: BottomSheetScaffoldState = rememberBottomSheetScaffoldState(),
    content: @Composable (PaddingValues) -> Unit,
) {
    val scope = rememberCoroutineScope()

    // 시트 펼침시 뒤로가기 키
    BackHandler(scaffoldState.bottomSheetState.isExpanded) {
        // collapse() is a suspending animation, so it is launched in the composition-bound scope
        // rather than called inside the non-suspending back callback.
        scope.launch { scaffoldState.bottomSheetState.collapse() }
    }

    // With gestures off and peek height 0, callers must expand the sheet through
    // scaffoldState.bottomSheetState themselves; nothing else can open it.
    BottomSheetScaffold(
        sheetContent = sheetContent,
        modifier = modifier,
        scaffoldState = scaffoldState,
        sheetGesturesEnabled = false,
        sheetPeekHeight = 0.dp,
        content = content
    )
}

@Preview
@Composable
fun PreviewAnyteamCommentPageBottomSheetScaffold() {
    // Renders only the theme with empty content, so the preview shows no scaffold.
    AnyteamTheme {  }
}
