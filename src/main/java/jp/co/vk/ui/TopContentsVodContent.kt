/*
 * Shows the video category screen with two handlers: a group's details open through the
 * destinations navigator, and a single video opens through the video navigator in navigators.
 */
package jp.co.vk.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import jp.co.vk.ui.destinations.VodVideoGroupScreenDestination
import jp.co.vk.ui.navigation.VideoScreenNavigator
import jp.co.vk.ui.navigation.VkNavigators
import jp.co.vk.ui.vod.category.OnShowVideo
import jp.co.vk.ui.vod.category.OnShowVideoGroupDetail
import jp.co.vk.ui.vod.category.VodVideoCategoryScreen

@Composable
internal fun TopContentsVodContent(
    navigator: DestinationsNavigator,
    navigators: VkNavigators,
) {
    // Rebuilt only when navigator changes; the group id goes straight into the group screen
    // destination.
    val onShowDetail = remember(navigator) {
        OnShowVideoGroupDetail { groupId ->
            navigator.navigate(VodVideoGroupScreenDestination(groupId))
        }
    }
    // Keyed on navigators; the video id is wrapped in VideoScreenNavigator.Args before navigating.
    val onShowVideo = remember(navigators) {
        OnShowVideo { videoId ->
            navigators.videoNavigator(VideoScreenNavigator.Args(videoId))
        }
    }
    VodVideoCategoryScreen(
        onShowDetail,
        onShowVideo
    )
}
