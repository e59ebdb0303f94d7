/*
 * Shows a sheet inside a popup dialog for choosing prefectures and schools to follow. It can be
 * opened as a navigation destination, with a second entry point in the video navigation graph, or
 * as a dialog driven by a caller's boolean. Every entry point wraps PopupDialog, whose content is
 * SheetContent. SheetContent gets a Hilt view model, reports resume and pause to it, reloads once,
 * and renders its state through three overloads: error and loading first, then the header, list
 * and search button. User actions return to the view model as FilterChooser.Event values, and its
 * Close effect calls the close callback that PopupDialog supplies.
 */
package jp.co.vk.ui.filter_chooser.follow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.event.VkEventSnackbar
import jp.co.vk.ui.filter_chooser.FilterChooser
import jp.co.vk.ui.filter_chooser.view.FilterHeader
import jp.co.vk.ui.filter_chooser.view.PopupDialog
import jp.co.vk.ui.filter_chooser.view.SearchButton
import jp.co.vk.ui.filter_chooser.view.prefectureList
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.video.navigation.VideoNavGraph

/**
 * 地域・学校を登録画面
 */
@Composable
fun FollowPrefectureAndSchoolScreen(
    navigator: DestinationsNavigator,
) {
    FollowPrefectureAndSchoolScreenShared(navigator)
}

@VideoNavGraph
@Composable
fun FollowPrefectureAndSchoolScreenForVideo(
    navigator: DestinationsNavigator,
) {
    FollowPrefectureAndSchoolScreenShared(navigator)
}

@Composable
private fun FollowPrefectureAndSchoolScreenShared(
    navigator: DestinationsNavigator,
) {
    // Keyed on navigator, so the lambda is reused across recompositions and rebuilt only when the
    // navigator changes.
    val onBack: () -> Unit = remember(navigator) { { navigator.popBackStack() } }
    // Starts true, so the dialog opens as soon as this destination is shown. It is saveable, so it
    // survives configuration changes. Dismissing sets it false, and onDialogClosed then pops the
    // back stack.
    var show by rememberSaveable { mutableStateOf(true) }
    PopupDialog(
        isOpen = show,
        onDismissRequest = { show = false },
        onDialogClosed = onBack,
        snackbar = { VkEventSnackbar(isInDialog = true) },
        content = { onClose -> SheetContent(onClose) },
    )
}

/**
 * Overload for callers that hold the visibility themselves. No onDialogClosed is passed, so any
 * navigation after closing is left to the caller's onDismiss.
 */
@Composable
fun FollowPrefectureAndSchoolScreen(
    show: Boolean,
    onDismiss: () -> Unit,
) {
    PopupDialog(
        isOpen = show,
        onDismissRequest = onDismiss,
        snackbar = { VkEventSnackbar(isInDialog = true) },
        content = { onClose -> SheetContent(onClose) },
    )
}

@Composable
internal fun SheetContent(onClose: () -> Unit) {
    val viewModel = hiltViewModel<FollowPrefectureAndSchoolViewModel>()
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Screen visibility is tracked in the view model: SetScreenShow(true) on resume and
    // SetScreenShow(false) on pause.
    ObserveLifecycle(
        onResume = { viewModel.event(FilterChooser.Event.SetScreenShow(true)) },
        onPause = { viewModel.event(FilterChooser.Event.SetScreenShow(false)) },
    )
    viewModel.effect.collectInLaunchedEffect {
        when (it) {
            FollowPrefectureAndSchoolViewModel.Effect.Close -> onClose()
        }
    }
    // Keyed on Unit, so Reload is sent once when SheetContent enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.event(FilterChooser.Event.Reload)
    }
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = colorResource(R.color.vk_white_1),
    ) { SheetContent(state, viewModel::event, onClose) }
}

@Composable
private fun SheetContent(
    state: FollowPrefectureAndSchoolViewModel.State,
    onEvent: (FilterChooser.Event) -> Unit,
    onClose: () -> Unit,
) {
    // Retry on the error screen sends Reload. When there is no error and data is null, nothing is
    // drawn except the loading overlay.
    if (state.isError) {
        VkErrorScreen { onEvent(FilterChooser.Event.Reload) }
    } else {
        state.data?.let { data -> SheetContent(data, onEvent, onClose) }
    }
    // Drawn after the content so the progress indicator sits on top of it, including over the
    // error screen.
    if (state.isLoading) {
        ProgressIndicatorLayout()
    }
}

@Composable
private fun SheetContent(
    data: FollowPrefectureAndSchoolViewModel.Data,
    onEvent: (FilterChooser.Event) -> Unit,
    onClose: () -> Unit,
) {
    // A null list and an empty list are treated the same: no list and no search button.
    val hasChecks = !data.prefectureChecks.isNullOrEmpty()
    Box(Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            FilterHeader("地域・学校を登録", onClose) {
                onEvent(FilterChooser.Event.ClearAllCheck)
            }
            if (hasChecks) {
                LazyColumn {
                    data.prefectureChecks?.let { prefectureList(it, onEvent) }
                    // Bottom space so the last rows are not hidden behind the search button
                    item { Spacer(modifier = Modifier.height(120.dp)) }
                }
            } else {
                // When the list is missing, retry sends SyncFilterData instead of Reload.
                VkErrorScreen { onEvent(FilterChooser.Event.SyncFilterData) }
            }
        }
        // The button is placed in the Box at the bottom over the Column, which is why the list
        // ends with a spacer. The count shown is checkCount, and selected comes from
        // canClickApplyButton.
        if (hasChecks) {
            SearchButton(
                modifier = Modifier.align(Alignment.BottomCenter),
                count = data.checkCount,
                text = "選択した内容で登録",
                selected = data.canClickApplyButton,
                onClick = { onEvent(FilterChooser.Event.ApplyCheck) }
            )
        }
    }
}

@Preview
@Composable
fun PreviewLocalFilterChooser() {
    VkTheme {
        // show is false, so the preview renders the dialog in its closed state.
        FollowPrefectureAndSchoolScreen(show = false) {}
    }
}
