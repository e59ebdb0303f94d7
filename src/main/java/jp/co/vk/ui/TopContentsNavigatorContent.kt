/*
 * Hosts the home screen and turns its three callbacks into tab-selection events for the top view
 * model: one picks News, one picks Vod, and one picks Vod and then a category.
 */
package jp.co.vk.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import jp.co.vk.ui.home.HomeScreen
import jp.co.vk.ui.navigation.VkNavigators

@Composable
internal fun TopContentsNavigatorContent(
    navigator: DestinationsNavigator,
    navigators: VkNavigators,
    event: (VkTopViewModel.Event) -> Unit,
) {
    // Each callback is remembered on event, so new lambdas are built only when event changes.
    HomeScreen(
        navigator,
        navigators,
        remember(event) {
            {
                event(VkTopViewModel.Event.SelectTab(VkTop.Tab.News))
            }
        },
        remember(event) {
            {
                event(VkTopViewModel.Event.SelectTab(VkTop.Tab.Vod))
            }
        },
        remember(event) {
            { category: String ->
                event(VkTopViewModel.Event.SelectTab(VkTop.Tab.Vod))
                // Sent after the Vod tab selection, so the tab is requested before the category
                // within it.
                event(VkTopViewModel.Event.SelectVodCategory(category))
            }
        }
    )
}
