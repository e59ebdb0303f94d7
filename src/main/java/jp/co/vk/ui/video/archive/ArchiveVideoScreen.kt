/*
 * Decides which archive video screen to show for the given info. It hands `info` to a Hilt view
 * model and watches that view model's state with lifecycle awareness. It then branches on error,
 * then loading, then archive type. Local, Kokuspo and MeijiJingu all render the local tournament
 * screen with a fresh default config and the analytics callback. National renders the national
 * screen instead, which takes no analytics callback. The navigation callbacks pass through to the
 * chosen screen unchanged.
 */
package jp.co.vk.ui.video.archive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.navigation.LiveVideoScreenNavigator
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.video.archive.local.LocalTournamentArchiveVideoScreenConfig
import jp.co.vk.ui.video.archive.local.LocalTournamentArchiveVideoScreen
import jp.co.vk.ui.video.archive.national.NationalTournamentArchiveVideoScreen

@Composable
fun ArchiveVideoScreen(
    navigator: DestinationsNavigator,
    info: ArchiveVideoInfo,
    goToLive: LiveVideoScreenNavigator,
    goToArchive: VkArchiveVideoNavigator,
    goToVod: (String) -> Unit,
    onEventChanged: (VkAnalyticsEvent) -> Unit
) {
    // hiltViewModel returns the same instance for the current ViewModelStoreOwner across
    // recompositions, so the state held here outlives each recomposition.
    val viewModel: ArchiveVideoViewModel = hiltViewModel()
    // Collection pauses while the lifecycle is below STARTED, and each new emission recomposes
    // this function with the latest state.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The effect is keyed on info, so it runs on first composition and again only when info
    // changes by equality, not on every recomposition.
    LaunchedEffect(info) {
        viewModel.setArchiveVideoInfo(info)
    }

    // Error is checked before loading, so a state with both flags set shows the error screen.
    if (state.isError) {
        VkErrorScreen()
    } else if (state.isLoading) {
        ProgressIndicatorLayout()
    } else {
        when (state.archiveType) {
            ArchiveVideoViewModel.ArchiveType.Local -> {
                LocalTournamentArchiveVideoScreen(
                    navigator = navigator,
                    config = LocalTournamentArchiveVideoScreenConfig(),
                    info = info,
                    goToLive = goToLive,
                    goToArchive = goToArchive,
                    goToVod = goToVod,
                    onEventChanged = onEventChanged
                )
            }

            ArchiveVideoViewModel.ArchiveType.National -> {
                // This branch gets no onEventChanged, so no analytics events are forwarded while
                // the national screen is shown.
                NationalTournamentArchiveVideoScreen(
                    navigator = navigator,
                    info = info,
                    goToLive = goToLive,
                    goToArchive = goToArchive,
                    goToVod = goToVod
                )
            }

            // Kokuspo reuses the local screen.
            ArchiveVideoViewModel.ArchiveType.Kokuspo -> {
                LocalTournamentArchiveVideoScreen(
                    navigator = navigator,
                    config = LocalTournamentArchiveVideoScreenConfig(),
                    info = info,
                    goToLive = goToLive,
                    goToArchive = goToArchive,
                    goToVod = goToVod,
                    onEventChanged = onEventChanged
                )
            }

            // Same as Kokuspo.
            ArchiveVideoViewModel.ArchiveType.MeijiJingu -> {
                LocalTournamentArchiveVideoScreen(
                    navigator = navigator,
                    config = LocalTournamentArchiveVideoScreenConfig(),
                    info = info,
                    goToLive = goToLive,
                    goToArchive = goToArchive,
                    goToVod = goToVod,
                    onEventChanged = onEventChanged
                )
            }

            // When neither flag is set and the type is still unknown, nothing is drawn.
            null -> {}
        }
    }
}
