/*
 * Shows the match filter chooser as a bottom sheet and wires its content to a Hilt-provided view
 * model. The sheet stays open until its saved visibility flag is cleared. Its content forwards
 * resume and pause to the view model and closes the sheet when the view model emits Empty. It
 * sends FetchAction once on entry and again on clear-all or retry. UI state flows down through
 * three SheetContent overloads, which choose between loading, error and the filter list.
 */
package jp.co.vk.ui.filter_chooser.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.ui.common_compose.ErrorContent
import jp.co.vk.ui.common_compose.LoadingContent
import jp.co.vk.ui.filter_chooser.FilterChooser
import jp.co.vk.ui.filter_chooser.item.filterItems
import jp.co.vk.ui.filter_chooser.view.FilterChooserHeader
import jp.co.vk.ui.filter_chooser.view.FilterChooserSheet
import jp.co.vk.ui.filter_chooser.view.FilterConfirmButton

// Top画面用の遷移
@Composable
fun LocalFilterChooserScreenForTop(
    navigator: DestinationsNavigator,
) {
    // Both entry points render the same sheet with no per-screen difference.
    LocalFilterChooserScreen(navigator)
}

// Video画面用の遷移
@Composable
fun LocalFilterChooserScreenForVideo(
    navigator: DestinationsNavigator,
) {
    LocalFilterChooserScreen(navigator)
}

// 統合されたシートコンテンツ
@Composable
fun LocalFilterChooserScreen(
    navigator: DestinationsNavigator,
) {
    // Keyed on navigator, so the lambda stays the same across recompositions and is rebuilt only
    // if the navigator changes.
    val onBack: () -> Unit =
        remember(navigator) {
            { navigator.navigateUp() }
        }

    // ボトムシート表示状態管理
    val bottomSheetVisibleState = rememberSaveable { mutableStateOf(true) }
    // Dismissal only clears the visibility flag, while navigating up is passed separately as
    // onBack.
    val onDismiss: () -> Unit =
        remember(bottomSheetVisibleState) {
            { bottomSheetVisibleState.value = false }
        }
    FilterChooserSheet(
        isBottomSheetVisible = bottomSheetVisibleState.value,
        onDismiss = onDismiss,
        onBack = onBack,
    ) { onClose ->
        SheetContent(onClose)
    }
}

@Composable
fun SheetContent(onClose: () -> Unit) {
    val viewModel: LocalFilterChooserViewModel = hiltViewModel()
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    ObserveLifecycle(
        onResume = { viewModel.onResume() },
        onPause = { viewModel.onPause() },
    )

    // Empty is the only event handled, and it closes the sheet through the onClose supplied by
    // FilterChooserSheet.
    viewModel.events.collectInLaunchedEffect { event ->
        when (event) {
            LocalFilterChooserViewModel.Event.Empty -> onClose()
        }
    }

    // Keyed on Unit, so the initial fetch runs once per entry into composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.event(FilterChooser.Event.FetchAction)
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.White,
    ) {
        SheetContent(state, viewModel::event, onClose)
    }
}

@Composable
fun SheetContent(
    state: LocalFilterChooserViewModel.UiState,
    onAction: (FilterChooser.Event) -> Unit,
    onClose: () -> Unit,
) {
    // During the initial load only the spinner shows, and afterwards a null checkData renders
    // nothing.
    if (state.initialLoading) {
        LoadingContent()
    } else {
        state.checkData?.let { checkData ->
            SheetContent(checkData, onAction, onClose)
        }
    }
    // Drawn after the content inside the Surface, so while updating the spinner sits on top of the
    // current list.
    if (state.updating) {
        LoadingContent()
    }
}

@Composable
fun SheetContent(
    checkData: LocalFilterChooserViewModel.CheckData,
    onAction: (FilterChooser.Event) -> Unit,
    onClose: () -> Unit,
) {
    // False when filterGroup or its items are null or empty, which shows the retry error instead
    // of the list and hides the confirm button.
    val hasItems = checkData.filterGroup?.items?.isNotEmpty() == true
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Clear-all sends the same FetchAction used for the initial load rather than a
            // separate clear event.
            FilterChooserHeader(
                title = "試合を絞り込む",
                onDismiss = onClose,
                onAllClear = {
                    onAction(FilterChooser.Event.FetchAction)
                },
            )

            if (hasItems) {
                LazyColumn {
                    filterItems(checkData, onAction)
                }
            } else {
                ErrorContent(
                    onRetry = {
                        onAction(FilterChooser.Event.FetchAction)
                    },
                )
            }
        }

        // 下部固定ボタン
        if (hasItems) {
            // Placed in the Box after the Column, so it overlays the bottom of the list instead of
            // taking space in the Column.
            FilterConfirmButton(
                totalMatchCount = checkData.matchCount,
                modifier = Modifier.align(Alignment.BottomCenter),
                confirmText = "絞り込む",
                onConfirm = {
                    onAction(FilterChooser.Event.Confirm)
                },
                isAnyChecked = checkData.isAnyChecked,
            )
        }
    }
}
