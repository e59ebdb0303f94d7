/*
 * Shows bookmark and follow event snackbars from one Hilt view model, whose state flow is
 * collected only while the lifecycle is active and given to both, with their events routed back to
 * it.
 */
package jp.co.vk.ui.event

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun VkEventSnackbar(
    modifier: Modifier = Modifier,
    isInDialog: Boolean = false,
) {
    val viewModel = hiltViewModel<VkEventViewModel>()
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Both snackbars read the dialog flag from this composition local instead of a parameter.
    CompositionLocalProvider(LocalVkEventSnackbarIsInDialog provides isInDialog) {
        // Each event lambda is remembered per view model, so it is rebuilt only when the view
        // model changes.
        VkBookmarkEventSnackbar(
            modifier = modifier,
            state = state,
            event = remember(viewModel) { { event -> viewModel.event(event) } },
        )
        VkFollowEventSnackbar(
            modifier = modifier,
            state = state,
            event = remember(viewModel) { { event -> viewModel.event(event) } },
        )
    }
}
