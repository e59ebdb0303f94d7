/*
 * Builds the top tabbed screen from the view-model's state, with a pager whose page count follows
 * the number of tabs. One-shot effects from the view-model either scroll the pager or pass a VOD
 * category to the category view-model. Rendering goes through three TopScreen overloads: the first
 * wires up the view-model, the second chooses between the error screen and the content and can
 * overlay a loading indicator, and the third measures the ad banner so its height becomes bottom
 * padding for every page. TopContents pairs each tab with its title and page, and TopTab reports
 * taps by index to the view-model rather than moving the pager itself.
 */
package jp.co.vk.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootNavGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.vk.ui.ad.VkAdBanner
import jp.co.vk.ui.area_and_school.LocalAreaAndSchoolContentPaddingComposition
import jp.co.vk.ui.area_and_school.LocalAreaAndSchoolVisibilityComposition
import jp.co.vk.ui.bookmark.LocalBookmarkContentPaddingComposition
import jp.co.vk.ui.bookmark.LocalBookmarkVisibilityComposition
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.destinations.FollowPrefectureAndSchoolScreenDestination
import jp.co.vk.ui.home.LocalHomeContentPaddingComposition
import jp.co.vk.ui.home.LocalHomeVisibilityComposition
import jp.co.vk.ui.navigation.VkNavigators
import jp.co.vk.ui.news.LocalNewsContentPaddingComposition
import jp.co.vk.ui.news.LocalNewsVisibilityComposition
import jp.co.vk.ui.theme.SetDarkSystemBar
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.tutorial.old.OldTutorialDialog
import jp.co.vk.ui.vod.category.VodVideoCategoryViewModel
import jp.co.vk.ui.vod.category.LocalVodCategoryContentPaddingComposition
import jp.co.vk.ui.vod.category.LocalVodCategoryVisibilityComposition

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Title resource for each tab. The display order comes from data.tabs, not from this list. A tab
 * with no entry here gets an empty title in TopContents.
 */
private val tabTitleResIds: List<Pair<VkTop.Tab, Int>> = listOf(
    VkTop.Tab.Home to R.string.vk_tab_title_home,
    VkTop.Tab.Bookmark to R.string.vk_tab_title_myList,
    VkTop.Tab.News to R.string.vk_tab_title_news,
    VkTop.Tab.Vod to R.string.vk_tab_title_video,
    VkTop.Tab.AreaAndSchool to R.string.vk_tab_title_school_and_communities,
)

@RootNavGraph(start = true)
@Destination()
@Composable
fun TopScreen(
    navigator: DestinationsNavigator,
    viewModel: VkTopViewModel,
    vkNavigators: VkNavigators
) {
    SetDarkSystemBar()
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The lambda reads the state on each call, so the pager has zero pages while there is no data
    // and as many pages as tabs once data arrives.
    val pagerState = rememberPagerState(pageCount = {
        state.data?.tabs?.count() ?: 0
    })
    val coroutineScope = rememberCoroutineScope()

    // SetTabIndex is run in a separate launch on the remembered scope, so the effect collector
    // goes on to the next effect without waiting for scrollToTab to return.
    viewModel.effect.collectInLaunchedEffect { effect ->
        when (effect) {
            is VkTopViewModel.Effect.SetTabIndex -> {
                coroutineScope.launch { scrollToTab(pagerState, effect) }
            }
            is VkTopViewModel.Effect.SetVodCategory -> {
                // VOD基本表示カテゴリを設定
                Timber.d("TopScreen: Setting pending category: ${effect.category}")
                // Called on the type, not an instance, so this screen needs no reference to the
                // VOD category view-model to hand over the category.
                VodVideoCategoryViewModel.setPendingCategory(effect.category)
            }
        }
    }

    // Only the event function reference is passed down, so the lower composables can send events
    // but never touch the view-model itself.
    TopScreen(
        navigator,
        state,
        pagerState,
        viewModel::event,
        vkNavigators,
    )

    // Composed after the screen content, so the dialog is drawn above it; its next action opens
    // the follow screen.
    OldTutorialDialog(onNextAction = {
        navigator.navigate(FollowPrefectureAndSchoolScreenDestination)
    })
}

@Composable
fun TopScreen(
    navigator: DestinationsNavigator,
    state: VkTop.State,
    pagerState: PagerState,
    event: (VkTopViewModel.Event) -> Unit,
    vkNavigators: VkNavigators
) {
    // An error takes precedence over data, so content is hidden while isError is set even if data
    // is present. Retry sends SyncData.
    if (state.isError) {
        VkErrorScreen(onRetry = {
            event(VkTopViewModel.Event.SyncData)
        })
    } else {
        // With no data and no error, nothing is drawn here; only the loading overlay below may
        // appear.
        state.data?.let {
            TopScreen(
                navigator,
                it,
                pagerState,
                event,
                vkNavigators,
            )
        }
    }
    // Not tied to the branch above, so the indicator can sit over the error screen as well as over
    // the content.
    if (state.isLoading) {
        ProgressIndicatorLayout()
    }
}

@Composable
fun TopScreen(
    navigator: DestinationsNavigator,
    data: VkTop.Data,
    pagerState: PagerState,
    event: (VkTopViewModel.Event) -> Unit,
    vkNavigators: VkNavigators
) {
    val density = LocalDensity.current
    // Starts at zero, so the first frame has no bottom padding. When the banner is laid out,
    // onGloballyPositioned writes its pixel size, and that recomposes the pages with the real
    // padding.
    var bannerSize by remember {
        mutableStateOf(IntSize.Zero)
    }
    // Back is intercepted only off page 0, where it sends SelectTab(Home) through the view-model.
    // On page 0 the handler is disabled and back goes to other handlers.
    val showBack = pagerState.currentPage != 0
    BackHandler(showBack) {
        event(VkTopViewModel.Event.SelectTab(VkTop.Tab.Home))
    }
    Column(
        modifier = Modifier
            .background(colorResource(id = R.color.vk_white_1))
    ) {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // The banner's pixel height is turned into dp with the current density. For example,
            // 150 px at density 3.0 gives 50 dp, so the bottom of each page stays clear of the
            // banner that overlaps it in this Box.
            TopContents(
                navigator,
                data,
                pagerState,
                event,
                vkNavigators,
                PaddingValues(bottom = with(density) { bannerSize.height.toDp() })
            )
            // Composed after TopContents, so it is drawn above the pages at the bottom. Its
            // uniqueId is the current page index as text, so each page change gives the banner a
            // new id.
            VkAdBanner(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.BottomCenter)
                    .onGloballyPositioned {
                        bannerSize = it.size
                    },
                uniqueId = pagerState.currentPage.toString(),
            )
        }

    }
}

@Composable
private fun TopContents(
    navigator: DestinationsNavigator,
    data: VkTop.Data,
    state: PagerState,
    event: (VkTopViewModel.Event) -> Unit,
    vkNavigators: VkNavigators,
    values: PaddingValues
) {
    // The pager's page is read through snapshotFlow and collected with the lifecycle. It stays 0
    // until the first value is emitted.
    val currentPage by snapshotFlow { state.currentPage }
        .collectAsStateWithLifecycle(initialValue = 0)
    // Recomputed only when currentPage changes. Each page compares its tab with this value, so
    // only the current page is told it is visible, while neighbouring pages the pager keeps
    // composed get false.
    val selectedTab = remember(currentPage) { data.tabs[currentPage] }
    // Each tab takes the first matching resource id, and a missing one becomes "". For example,
    // tabs [Vod, Home] give the video title and then the home title, in that order.
    val tabTitles = data.tabs.map { tab ->
        tabTitleResIds.filter { it.first == tab }.map { it.second }.firstOrNull()
    }.map { resId -> if (resId != null) stringResource(resId) else "" }

    Column(modifier = Modifier.fillMaxWidth()) {
        // The highlighted index comes from the pager state directly. A tap is not applied to the
        // pager here; it is sent to the view-model as SelectTabByIndex.
        TopTab(
            tabIndex = state.currentPage,
            tabTitles = tabTitles
        ) { index ->
            event(VkTopViewModel.Event.SelectTabByIndex(index))
        }
        // Each page picks its branch from its own tab. Every branch provides the same banner
        // padding and its own visibility flag through that tab's composition locals.
        HorizontalPager(state = state) { page ->
            when (data.tabs[page]) {
                VkTop.Tab.Home -> {
                    CompositionLocalProvider(
                        LocalHomeContentPaddingComposition provides values,
                        LocalHomeVisibilityComposition provides (selectedTab == VkTop.Tab.Home)
                    ) {
                        TopContentsNavigatorContent(navigator, vkNavigators, event)
                    }
                }
                VkTop.Tab.Bookmark -> {
                    CompositionLocalProvider(
                        LocalBookmarkContentPaddingComposition provides values,
                        LocalBookmarkVisibilityComposition provides (selectedTab == VkTop.Tab.Bookmark)
                    ) {
                        TopContentsBookmarkContent(vkNavigators, event )
                    }
                }
                VkTop.Tab.News -> {
                    CompositionLocalProvider(
                        LocalNewsContentPaddingComposition provides values,
                        LocalNewsVisibilityComposition provides (selectedTab == VkTop.Tab.News)
                    ) {
                        TopContentsNewsContent(vkNavigators)
                    }
                }
                VkTop.Tab.Vod -> {
                    CompositionLocalProvider(
                        LocalVodCategoryContentPaddingComposition provides values,
                        LocalVodCategoryVisibilityComposition provides (selectedTab == VkTop.Tab.Vod)
                    ) {
                        TopContentsVodContent(navigator, vkNavigators)
                    }
                }
                VkTop.Tab.AreaAndSchool -> {
                    CompositionLocalProvider(
                        LocalAreaAndSchoolContentPaddingComposition provides values,
                        LocalAreaAndSchoolVisibilityComposition provides (selectedTab == VkTop.Tab.AreaAndSchool)
                    ) {
                        TopContentsRegionContent(vkNavigators)
                    }
                }
            }
        }
    }

}

@Composable
private fun TopTab(
    tabIndex: Int,
    tabTitles: List<String>,
    onTapTab: (index: Int) -> Unit
) {
    // The row is 42 dp high with a transparent background. The indicator is offset to the position
    // of tabIndex.
    TabRow(
        selectedTabIndex = tabIndex,
        modifier = Modifier.height(42.dp),
        backgroundColor = Color.Transparent,
        indicator = { tabPositions: List<TabPosition> ->
            TabRowDefaults.Indicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[tabIndex]),
                color = colorResource(id = R.color.vk_blue)
            )
        }
    ) {
        // Each whole cell is clickable. The selected title is blue and the others are gray, each
        // held to a single line.
        tabTitles.forEachIndexed { index, title ->
            Box(modifier = Modifier
                .fillMaxSize()
                .clickable { onTapTab(index) }, contentAlignment = Alignment.Center) {
                Text(
                    text = title,
                    color = if (tabIndex == index) colorResource(id = R.color.vk_blue) else colorResource(
                        id = R.color.vk_gray_5
                    ),
                    fontSize = 11.vkSp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
            }
        }
    }
}

@Composable
fun VkTopHeader() {
    // The 48 dp height minus 18 dp top and 10 dp bottom padding leaves 20 dp, and FillHeight
    // scales the image to that height.
    Image(
        painter = painterResource(id = R.drawable.vk_img_top_header),
        contentDescription = "\u30d0\u30fc\u30c1\u30e3\u30eb\u9ad8\u6821\u91ce\u7403\u30ed\u30b4",
        modifier = Modifier
            .height(48.dp)
            .padding(top = 18.dp, bottom = 10.dp)
            .fillMaxSize(),
        contentScale = ContentScale.FillHeight
    )
}



//region Preview
// ===== Preview生成コード =====

@Preview(showSystemUi = true, showBackground = true)
@Composable
fun PreviewTopTab() {
    // Shows every title in list order with the first one selected; a tap does nothing.
    VkTheme {
        TopTab(
            tabIndex = 0,
            tabTitles = tabTitleResIds.map { it.second }
                .map { id -> stringResource(id = id) }
        ) {
        }
    }
}

//endregion
