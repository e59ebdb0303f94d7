/*
 * Renders a home section with a filter tab, then either the news list or a video category (chosen
 * by list.selectedType), each followed by a show-more button. All user actions go up through the
 * single event callback, including ShowMore, which carries the active type. The tab row sits
 * inside the Column, while the spacers, list and button are emitted directly into the caller's
 * layout.
 */
package jp.co.vk.ui.home.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.home.Home
import jp.co.vk.ui.home.item.HomeSwitchList
import jp.co.vk.ui.home.item.NewsAndVideoFilterTab
import jp.co.vk.ui.home.item.NewsAndVideoTabSelection
import jp.co.vk.ui.theme.VkTheme

@Composable
fun NewsAndVideoScreen(
    modifier: Modifier = Modifier,
    list: HomeSwitchList,
    tabSelection: NewsAndVideoTabSelection,
    event: (Home.Event) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The tab title always comes from vodCategory, whichever type is selected, and
        // tabSelection marks the active tab.
        NewsAndVideoFilterTab(
            modifier = Modifier
                .background(colorResource(R.color.vk_light_sky_color)),
            categoryTitle = list.vodCategory.title,
            filterTabSelection = tabSelection,
            event = event
        )

    }
    Spacer(modifier = Modifier.height(4.dp))
    when (list.selectedType) {
        HomeSwitchList.Type.News -> {
            HomeNewsList(list = list.newsList, event = event)
            // Remembering the click lambda keyed on event keeps the same instance across
            // recompositions until the callback itself changes.
            val onShowMore = remember(event) { { event(Home.Event.ShowMore(HomeSwitchList.Type.News)) } }
            ShowMoreButton(onClick = onShowMore,
                            contentDescription = "ニュース一覧を表示")
        }

        HomeSwitchList.Type.VodCategory -> {
            HomeVodCategory(item = list.vodCategory, event = event)
            // Sends ShowMore tagged with VodCategory, so the handler can tell which list to
            // expand.
            val onShowMore = remember(event) { { event(Home.Event.ShowMore(HomeSwitchList.Type.VodCategory)) } }
            ShowMoreButton(onClick = onShowMore,
                            contentDescription = "動画カテゴリーを表示")
        }
    }
    Spacer(modifier = Modifier.height(24.dp))
}

@Preview(showBackground = true)
@Composable
fun PreviewNewsAndVideoScreen() {
    VkTheme {
    }
}
