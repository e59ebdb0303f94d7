/*
 * Groups the five screen navigators so that callers get every navigation callback through one
 * value.
 */
package jp.co.vk.ui.navigation

import jp.co.vk.ui.video.archive.VkArchiveVideoNavigator

data class VkNavigators(
    val liveVideoNavigator: LiveVideoScreenNavigator,
    val extraLiveVideoNavigator: ExtraLiveVideoScreenNavigator,
    val videoNavigator: VideoScreenNavigator,
    val webViewNavigator: WebViewNavigator,
    val archiveVideoNavigator: VkArchiveVideoNavigator,
)
