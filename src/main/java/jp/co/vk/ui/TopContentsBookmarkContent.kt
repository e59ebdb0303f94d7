/*
 * Shows the bookmark screen and gives it a callback that asks the top view model to switch to the
 * Home tab.
 */
package jp.co.vk.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.co.vk.ui.bookmark.BookmarkScreen
import jp.co.vk.ui.navigation.VkNavigators

@Composable
internal fun TopContentsBookmarkContent(
    navigators: VkNavigators,
    event: (VkTopViewModel.Event) -> Unit,
) {
    // Keyed on event, so a new lambda is built only when event changes.
    BookmarkScreen(
        navigators,
        remember(event) {
            {
                event(VkTopViewModel.Event.SelectTab(VkTop.Tab.Home))
            }
        }
    )
}
