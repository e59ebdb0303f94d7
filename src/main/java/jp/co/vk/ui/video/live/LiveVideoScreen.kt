/*
 * Shows the live-video destination by asking a view model to resolve the passed info into a game
 * id and a live type, then handing off to the matching per-type screen. The info reaches the view
 * model through an effect, and its state stream drives recomposition. A progress layout shows
 * while loading, and a fixed message shows when either resolved value is missing. Local and Jingu
 * share the local screen and differ only in config and in which view model supplies the LiveVideo.
 */
package jp.co.vk.ui.video.live

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.navigation.ExtraLiveVideoScreenNavigator
import jp.co.vk.ui.navigation.LiveVideoScreenNavigator
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.video.archive.VkArchiveVideoNavigator
import jp.co.vk.ui.video.live.jingu.JinguLiveVideoViewModel
import jp.co.vk.ui.video.live.kokuspo.KokuspoLiveVideoScreen
import jp.co.vk.ui.video.live.local.LocalLiveVideoScreen
import jp.co.vk.ui.video.live.local.LocalLiveVideoScreenConfig
import jp.co.vk.ui.video.live.local.LocalLiveVideoViewModel
import jp.co.vk.ui.video.live.national.NationalLiveVideoScreen
import jp.co.vk.ui.video.navigation.VideoNavGraph

@VideoNavGraph
@Destination
@Composable
fun LiveVideoScreen(
    navigator: DestinationsNavigator,
    info: LiveVideoInfo,
    onClose: () -> Unit,
    toLive: LiveVideoScreenNavigator,
    toArchive: VkArchiveVideoNavigator,
    toVod: (String) -> Unit,
    toVodWithTitle: (VkVideoId, String) -> Unit,
    toExtraLive: ExtraLiveVideoScreenNavigator,
    onEventChanged: (VkAnalyticsEvent) -> Unit,
) {
    // With Hilt navigation for Compose this instance is scoped to the current back stack entry, so
    // it survives recomposition and configuration changes for this destination.
    val viewModel = hiltViewModel<LiveVideoViewModel>()
    // Collection pauses while the lifecycle is below STARTED, so a backgrounded screen stops
    // receiving state updates.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on info, so setInfo runs on first composition and again only when a non-equal info
    // arrives, not on every recomposition.
    LaunchedEffect(info) { viewModel.setInfo(info) }

    if (state.isLoading) {
        ProgressIndicatorLayout()
    } else {
        val gameId = state.gameId
        val liveType = state.liveType
        // Both values must be present to pick a screen; the early return also lets the when below
        // treat them as non-null.
        if (gameId == null || liveType == null) {
            CannotWatchLive()
            return
        }
        when (liveType) {
            LiveVideoViewModel.LiveType.Local -> {
                // Default-constructed config, in contrast to the disableAll config used for Jingu
                // below.
                val config = LocalLiveVideoScreenConfig()
                // Declared as the LiveVideo type so the same local screen can be driven by either
                // this view model or the Jingu one; Hilt keys instances by class, so the two never
                // share state.
                val liveVideo: LiveVideo = hiltViewModel<LocalLiveVideoViewModel>()
                LocalLiveVideoScreen(
                    navigator = navigator,
                    config = config,
                    liveId = gameId,
                    liveVideo = liveVideo,
                    toLive = toLive,
                    toArchive = toArchive,
                    toVod = toVod,
                    onEventChanged = onEventChanged,
                )
            }

            LiveVideoViewModel.LiveType.National -> {
                // National receives toExtraLive but neither onClose nor onEventChanged.
                NationalLiveVideoScreen(
                    navigator = navigator,
                    liveId = gameId,
                    toLive = toLive,
                    toArchive = toArchive,
                    toVod = toVod,
                    toExtraLive = toExtraLive,
                )
            }

            LiveVideoViewModel.LiveType.Kokuspo -> {
                // Kokuspo is the only branch given onClose, and it takes the id under the gameId
                // parameter.
                KokuspoLiveVideoScreen(
                    navigator = navigator,
                    gameId = gameId,
                    onClose = onClose,
                    toLive = toLive,
                    toArchive = toArchive,
                    toVod = toVod,
                )
            }

            LiveVideoViewModel.LiveType.Jingu -> {
                // Jingu reuses the local screen with every optional section (comment, multi-view,
                // bookmark, follow, share) disabled.
                val config = LocalLiveVideoScreenConfig.disableAll()
                val liveVideo: LiveVideo = hiltViewModel<JinguLiveVideoViewModel>()
                LocalLiveVideoScreen(
                    navigator = navigator,
                    config = config,
                    liveId = gameId,
                    liveVideo = liveVideo,
                    toLive = toLive,
                    toArchive = toArchive,
                    toVod = toVod,
                    onEventChanged = onEventChanged,
                )
            }
        }
    }
}

@Composable
internal fun CannotWatchLive() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "現在ライブを視聴することはできません",
            fontSize = 16.vkSp,
            color = VkColor.mainText
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewCannotWatchLive() {
    // Wrapped in VkTheme so the preview renders with the app theme applied.
    VkTheme {
        CannotWatchLive()
    }
}
