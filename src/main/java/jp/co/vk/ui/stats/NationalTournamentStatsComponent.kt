/*
 * Shows a game's national tournament stats as tabs over a swipeable pager, with an error screen or
 * loading spinner when the state calls for one. The public entry point gets its view model from
 * Hilt and forwards the environment, game id and currently playing inning video as events. It also
 * passes PlayInningVideo effects to the caller's callback and hands the collected state to the
 * private overload. That overload picks error or content, then adds the loading box. The content
 * overload keeps a TabRow and HorizontalPager on one pager state and reports the shown and tapped
 * tabs back as events.
 */
package jp.co.vk.ui.stats

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.stats.item.NationalStatsEnvironment
import jp.co.vk.ui.stats.item.StatsTab
import jp.co.vk.ui.stats.view.BatterInfoPage
import jp.co.vk.ui.stats.view.BattingOrderPage
import jp.co.vk.ui.stats.view.PitcherInfoPage
import jp.co.vk.ui.stats.view.TeamDataPage
import jp.co.vk.ui.stats.view.TextInfoPage
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import kotlinx.coroutines.launch

/**
 * Used both as each tab's height and as the amount taken off the layout height for pages, so tabs
 * plus a page fill exactly layoutHeight.
 */
private val tabHeight = 40.dp

@Composable
fun NationalTournamentStatsComponent(
    env: NationalStatsEnvironment,
    gameId: VkGameId,
    currentPlayingInningVideo: VkVideoId? = null,
    onSelectInningVideo: (id: VkVideoId) -> Unit = {},
    layoutHeight: () -> Dp,
) {
    val model = hiltViewModel<NationalTournamentStatsViewModel>()
    val state by model.state.collectAsStateWithLifecycle()

    // Each effect is keyed on its own input, so its event is sent once on first composition and
    // again only when that value changes; a null inning video id is sent as well.
    LaunchedEffect(env) {
        model.event(NationalTournamentStats.Event.SetEnv(env))
    }
    LaunchedEffect(gameId) {
        model.event(NationalTournamentStats.Event.SetGameId(id = gameId))
    }
    LaunchedEffect(currentPlayingInningVideo) {
        model.event(NationalTournamentStats.Event.SetInningVideoId(currentPlayingInningVideo))
    }

    // Every effect from the view model is handled here; PlayInningVideo is the only case, and its
    // video id goes to the caller's onSelectInningVideo.
    model.effect.collectInLaunchedEffect { effect ->
        when (effect) {
            is NationalTournamentStatsViewModel.Effect.PlayInningVideo -> {
                onSelectInningVideo(effect.videoId)
            }
        }
    }

    NationalTournamentStatsComponent(
        state = state,
        event = model::event,
        layoutHeight = layoutHeight
    )
}

@Composable
private fun NationalTournamentStatsComponent(
    state: NationalTournamentStats.State,
    event: (NationalTournamentStats.Event) -> Unit,
    layoutHeight: () -> Dp
) {
    // Error wins over data: with isError set, no content is drawn even if data is present, and
    // Reload is sent from the error screen's action.
    if (state.isError) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(200.dp), contentAlignment = Alignment.TopStart
        ) {
            VkErrorScreen { event(NationalTournamentStats.Event.Reload) }
        }
    } else {
        val data = state.data
        // Content appears only when both data and its tabPageOrder are non-null; otherwise nothing
        // is drawn here apart from a possible loading box.
        val order = data?.tabPageOrder
        if (data != null && order != null) {
            NationalTournamentStatsComponent(data, order, event, layoutHeight)
        }
    }

    // Emitted after the error or content rather than instead of it, so while loading the spinner
    // box is placed by the caller's layout next to whatever is already shown.
    if (state.isLoading) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(200.dp), contentAlignment = Alignment.TopStart
        ) {
            ProgressIndicatorLayout()
        }
    }

}

@Composable
fun NationalTournamentStatsComponent(
    data: NationalTournamentStats.Data,
    tabOrder: List<StatsTab>,
    event: (NationalTournamentStats.Event) -> Unit,
    layoutHeight: () -> Dp
) {
    val scope = rememberCoroutineScope()
    val pagerState = rememberPagerState(pageCount = { tabOrder.size })
    val selectedTabIndex = pagerState.currentPage

    // For example, a layoutHeight of 400.dp leaves 360.dp for each page under the 40.dp tab row.
    val pageHeight = layoutHeight() - tabHeight

    // Keyed on currentPage; getOrNull skips the event when the index has no matching tab, such as
    // when tabOrder is empty.
    LaunchedEffect(selectedTabIndex) {
        tabOrder.getOrNull(selectedTabIndex)
            ?.let { tab ->
                // report the page now shown, whether reached by swipe or by tap
                event(NationalTournamentStats.Event.NotifyCurrentTab(tab))
            }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        TabRow(
            selectedTabIndex = selectedTabIndex,
            containerColor = Color.Transparent,
            indicator = { tabPositions ->
                TabRowDefaults.SecondaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
                    height = 2.dp,
                    color = VkColor.active
                )
            },
            divider = {}) {
            // A tap sends TapTab and then scrolls. The page change then fires NotifyCurrentTab
            // above, so a tap gives both events while a swipe gives only NotifyCurrentTab. Tapping
            // the tab already shown leaves currentPage unchanged and sends only TapTab.
            tabOrder.forEachIndexed { tabIndex, tab ->
                TabItem(
                    title = tab.title,
                    selected = selectedTabIndex == tabIndex,
                    onClick = {
                        event(NationalTournamentStats.Event.TapTab(tab))
                        scope.launch {
                            // scrollToPage jumps straight to the page without animation.
                            pagerState.scrollToPage(tabIndex)
                        }
                    }
                )
            }
        }

        HorizontalPager(
            state = pagerState,
            userScrollEnabled = true
        ) { page ->
            Page(tabOrder[page], pageHeight, data, event)
        }
    }
}

@Composable
private fun Page(
    tab: StatsTab?,
    height: Dp,
    data: NationalTournamentStats.Data,
    event: (NationalTournamentStats.Event) -> Unit
) {
    // The fixed height gives every page the same size whatever its content.
    Box(
        Modifier
            .fillMaxWidth()
            .height(height), contentAlignment = Alignment.TopStart
    ) {
        // The else branch covers a null tab and any StatsTab with no page here, leaving an empty
        // box of the page height. The Text page's selection callback becomes a SelectInningVideo
        // event.
        when (tab) {
            // 文字ライブ
            StatsTab.Text ->
                TextInfoPage(
                    item = data.textInfo
                ) { event(NationalTournamentStats.Event.SelectInningVideo(it)) }
            // 打順
            StatsTab.BattingOrder -> BattingOrderPage(item = data.battingOrder)
            // 投手成績
            StatsTab.PitcherRecord -> PitcherInfoPage(item = data.pitcherInfo)
            // 打者成績
            StatsTab.BatterRecord -> BatterInfoPage(item = data.batterInfo)
            // データ
            StatsTab.Data -> TeamDataPage(item = data.teamData)
            else -> {
                // no op
            }
        }
    }
}

@Composable
internal fun TabItem(title: String, selected: Boolean, onClick: () -> Unit) {
    // The selected flag only switches the title colour between mainText and inactive; the
    // underline is drawn by the TabRow indicator.
    Box(
        modifier = Modifier
            .height(tabHeight)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
        content = {
            Text(
                text = title,
                color = if (selected) VkColor.mainText else VkColor.inactive,
                fontSize = 11.vkSp,
                fontWeight = FontWeight.Bold,
            )
        }
    )
}

// region Preview
@Composable
fun PreviewNationalTournamentStats() {
    // The preview draws an empty VkTheme with no stats content inside it.
    VkTheme {
    }
}
// endregion
