/*
 * Shows the screen for one VOD entry, choosing how its video is found from the VodInfo it is
 * given. Each distinct VodInfo is handed once to a Hilt view model: setupVideo when videoInfo is
 * set, findVideo with gameInfo otherwise, and notifyError when neither is present. The view
 * model's state is then collected: a Valid state renders VodScreen with the resolved id and title,
 * and Empty or Error shows a centred message.
 */
package jp.co.vk.ui.video.vod.chooser

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import jp.co.vk.ui.navigation.LiveVideoScreenNavigator
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.video.archive.VkArchiveVideoNavigator
import jp.co.vk.ui.video.vod.VodInfo
import jp.co.vk.ui.video.vod.VodScreen

@Composable
fun VodChooserScreen(
    navigator: DestinationsNavigator,
    videoInfo: VodInfo,
    goToLive: LiveVideoScreenNavigator,
    goToArchive: VkArchiveVideoNavigator,
    goToVod: (String) -> Unit,
    onEventChanged: (VkAnalyticsEvent) -> Unit
) {

    // The view model comes from the nearest ViewModelStoreOwner, so it outlives recompositions.
    val vm = hiltViewModel<VodChooserViewModel>()
    // Collection pauses while the lifecycle is below STARTED, and each new state triggers
    // recomposition.
    val state = vm.state.collectAsStateWithLifecycle().value

    // When both are set, videoInfo wins over gameInfo.
    if (videoInfo.videoInfo != null) {
        // Keyed on videoInfo, so the call runs again only for a different VodInfo, and a key
        // change cancels the running effect.
        LaunchedEffect(videoInfo) {
            vm.setupVideo(videoInfo.videoInfo)
        }
    } else if (videoInfo.gameInfo != null) {
        LaunchedEffect(videoInfo) {
            vm.findVideo(videoInfo.gameInfo)
        }
    } else {
        LaunchedEffect(videoInfo) {
            vm.notifyError()
        }
    }

    when (state) {
        is VodChooserViewModel.State.Valid -> {
            VodScreen(
                navigator,
                state.videoId,
                state.videoTitle,
                goToLive,
                goToArchive,
                goToVod,
                onEventChanged,
            )
        }

        VodChooserViewModel.State.Empty -> {
            DescriptionForUser("動画データを検索中です")
        }

        is VodChooserViewModel.State.Error -> {
            DescriptionForUser(state.message)
        }
    }
}

/**
 * Both callers pass a title, so the default is not used by this file.
 */
@Composable
private fun DescriptionForUser(title: String = "動画が見つかりませんでした") {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = title,
            fontSize = 16.vkSp,
            color = VkColor.mainText
        )
    }
}
