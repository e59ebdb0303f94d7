/*
 * Shows the news screen, passing it only the web view navigator.
 */
package jp.co.vk.ui

import androidx.compose.runtime.Composable
import jp.co.vk.ui.navigation.VkNavigators
import jp.co.vk.ui.news.NewsScreen

@Composable
internal fun TopContentsNewsContent(navigators: VkNavigators) {
    NewsScreen(navigators.webViewNavigator)
}
