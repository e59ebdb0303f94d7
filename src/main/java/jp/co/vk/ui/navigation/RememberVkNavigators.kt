package jp.co.vk.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import jp.co.garriren.fenberex.core.ui.findActivity
import jp.co.vk.model.VkExtraLiveId
import jp.co.vk.ui.VkTopActivity
import jp.co.vk.ui.video.archive.VkArchiveVideoNavigator

/**
 * The navigators of the VK top screen: the players open in VkVideoActivity and web pages in the VK web view,
 * through the VkTopActivity that hosts the composition.
 */
@Composable
fun rememberVkNavigators(): VkNavigators {
    val activity = LocalContext.current.findActivity() as VkTopActivity
    return remember(activity) {
        VkNavigators(
            liveVideoNavigator = LiveVideoScreenNavigator { activity.moveLiveVideoActivity(it) },
            extraLiveVideoNavigator = ExtraLiveVideoScreenNavigator { activity.moveExtraLiveVideoActivity(VkExtraLiveId(it)) },
            videoNavigator = object : VideoScreenNavigator {
                override fun invoke(args: VideoScreenNavigator.Args) = activity.moveVideoActivity(args)
            },
            webViewNavigator = WebViewNavigator { activity.spblNavigator.showVkWebView(it) },
            archiveVideoNavigator = VkArchiveVideoNavigator { activity.moveArchiveVideoActivity(it) },
        )
    }
}
