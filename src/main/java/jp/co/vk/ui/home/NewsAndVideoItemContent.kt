/*
 * Renders the news and video section as a list item and passes the home event callback straight
 * through.
 */
package jp.co.vk.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import jp.co.vk.ui.home.view.NewsAndVideoScreen

internal class NewsAndVideoItemContent(
    private val data: Home.Data,
    private val event: (Home.Event) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val switchList = data.switchList
        val filterTabSelection = data.filterTabSelection

        // Both the switch list and the tab selection are required; if either is null, the item
        // emits nothing.
        if (switchList != null && filterTabSelection != null) {
            NewsAndVideoScreen(
                list = switchList,
                tabSelection = filterTabSelection,
                event = event
            )
        }
    }
}
