/*
 * Builds the live-schedule list. A provider composable ties a view model's state and one-shot
 * effects to the host screen, and extension functions on LazyListScope turn that state into list
 * items. State flows from the view model into localLiveScheduleList, then into deploy, which adds
 * the month and day selectors and a filter tab. deploy then branches to the All or Follow tab
 * builders, and both pass their cards through cards() so the loading and error states render the
 * same way. Taps never change local state: each one becomes a LiveSchedule.Event sent back to the
 * view model, and the next state drives recomposition.
 */
package jp.co.vk.ui.live_schedule

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.flowlayout.FlowRow
import com.fenberex.feature.navigation.LocalSpblNavigator
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkMonthId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.calendar.VkCalendar
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.R
import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.area_and_school.JapanRegion
import jp.co.vk.ui.common_compose.FinalGameStatus
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.common_compose.RegionInfo
import jp.co.vk.ui.common_compose.SchoolInfo
import jp.co.vk.ui.common_compose.VkErrorLayout
import jp.co.vk.ui.live_schedule.common.LiveScheduleObservableBookmark
import jp.co.vk.ui.live_schedule.common.item.FilterTab
import jp.co.vk.ui.live_schedule.common.item.FilterTabSelection
import jp.co.vk.ui.live_schedule.common.item.GameCardFilterList
import jp.co.vk.ui.live_schedule.common.item.LiveCardListState
import jp.co.vk.ui.live_schedule.common.item.LiveDayItem
import jp.co.vk.ui.live_schedule.common.item.LiveDayListItem
import jp.co.vk.ui.live_schedule.common.item.LiveMonthItem
import jp.co.vk.ui.live_schedule.common.item.RegionInfoList
import jp.co.vk.ui.live_schedule.common.item.SchoolInfoList
import jp.co.vk.ui.live_schedule.common.view.DayScheduleSelector
import jp.co.vk.ui.live_schedule.common.view.FollowRecommendation
import jp.co.vk.ui.live_schedule.common.view.LiveCardFilterTab
import jp.co.vk.ui.live_schedule.common.view.LiveScheduleLoadingIndicator
import jp.co.vk.ui.live_schedule.common.view.MonthScheduleSelector
import jp.co.vk.ui.live_schedule.common.view.filter.LiveCardFollowFilterSettings
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardItem
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardListItem
import jp.co.vk.ui.live_schedule.local.view.card.localLiveCardList
import jp.co.vk.ui.navigation.LiveVideoScreenNavigator
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.video.archive.VkArchiveVideoNavigator
import kotlinx.coroutines.delay

/**
 * Shared background colour for the bands, messages and settings rows, so those parts of the list
 * match each other.
 */
@Composable
private fun getBackgroundColor() = colorResource(R.color.vk_light_sky_color)

/**
 * Entry point for a host screen. It wires up the view model and hands the host a LazyListScope
 * builder through content, so the host chooses the lazy list that holds the schedule items and
 * what surrounds them. The view model defaults to the Hilt-provided one, and the navigation
 * callbacks are called only in response to the view model's effects.
 */
@Composable
fun VkLiveScheduleListProvider(
    model: VkLiveScheduleViewModel = hiltViewModel(),
    screen: VkScreen,
    playingLiveId: VkGameId? = null,
    onOpenFollowChooser: () -> Unit,
    onGoToLive: LiveVideoScreenNavigator,
    onGoToArchive: VkArchiveVideoNavigator,
    onGoToVod: (VkVideoId) -> Unit,
    content: @Composable (LazyListScope.() -> Unit) -> Unit,
) {
    // Collecting with lifecycle awareness pauses state updates while the lifecycle is below
    // started. Each new state recomposes the list that is built at the end of this function.
    val state by model.state.collectAsStateWithLifecycle()
    val navigator = LocalSpblNavigator.current

    // Keyed on Unit, so recomposition never restarts this effect. Only the lifecycle does: each
    // resume reports the screen as visible, and each pause or disposal reports it as hidden.
    LifecycleResumeEffect(Unit) {
        model.event(LiveSchedule.Event.NotifyScreenVisibility(isVisible = true))
        onPauseOrDispose {
            model.event(LiveSchedule.Event.NotifyScreenVisibility(isVisible = false))
        }
    }

    // Re-sent whenever the screen or the playing live id changes.
    LaunchedEffect(screen, playingLiveId) {
        // SetCurrentScreen is sent before SetPlayingLiveId, so when both keys change together the
        // view model receives the screen first.
        model.event(LiveSchedule.Event.SetCurrentScreen(screen))
        model.event(LiveSchedule.Event.SetPlayingLiveId(playingLiveId))
    }

    var showFilterIndicator by remember { mutableStateOf(false) }
    LaunchedEffect(state.data?.prefectureSelection?.prefectures) {
        showFilterIndicator = true
        delay(200)
        showFilterIndicator = false
    }

    // Maps each one-shot effect to a call on one of the host's callbacks. A photo is the
    // exception: it opens a page through the ambient navigator. Nothing in this block updates
    // state.
    model.effect.collectInLaunchedEffect { effect ->
        when (effect) {
            is VkLiveScheduleViewModel.Effect.ToLive -> {
                onGoToLive(effect.info)
            }

            is VkLiveScheduleViewModel.Effect.ToArchive -> {
                onGoToArchive(effect.info)
            }

            VkLiveScheduleViewModel.Effect.OpenFollowChooser -> onOpenFollowChooser()

            is VkLiveScheduleViewModel.Effect.ToVod -> onGoToVod(effect.videoId)

            is VkLiveScheduleViewModel.Effect.ShowPhoto -> {
                // The photo URL goes to the navigator from LocalSpblNavigator rather than to a
                // host callback, so the host has no hook for it.
                navigator.showPage(effect.url)
            }
        }
    }

    // The host's content lambda receives this builder and must call it inside a LazyListScope. The
    // builder captures the state read in this composition.
    content { localLiveScheduleList(state, model::event) }
}

/**
 * Adds no items while the screen is not visible. While loading it adds only a spinner, and null
 * data adds nothing, so the selectors and the filter tab appear only once data exists.
 */
private fun LazyListScope.localLiveScheduleList(state: LiveSchedule.State, event: (LiveSchedule.Event) -> Unit) {
    if (state.isVisible) {
        if (state.isLoading) {
            item { LiveScheduleLoadingIndicator() }
        } else {
            state.data?.let { data ->
                deploy(data, event)
            }
        }
    }
}

/**
 * Items are added in a fixed order: month selector, day selector with 16dp of bottom padding, an
 * 8dp background band, the filter tab, and then the tab-specific items. Each one reads from data,
 * so a new state rebuilds the whole sequence.
 */
private fun LazyListScope.deploy(data: LiveSchedule.Data, event: (LiveSchedule.Event) -> Unit) {
    item {
        MonthScheduleSelector(
            modifier = Modifier
                .background(colorResource(R.color.vk_white_1)),
            item = data.currentMonth,
            event = event,
        )
    }
    item {
        DayScheduleSelector(
            modifier = Modifier
                .background(colorResource(R.color.vk_white_1))
                .padding(
                    bottom = 16.dp,
                ),
            item = data.currentDayOfMonthItems,
            event = event,
        )
    }
    item { LiveScheduleDayTeamNameLayout() }
    item { LiveCardFilterTab(modifier = Modifier.background(getBackgroundColor()), filterTabSelection = data.filterTabSelection, event = event) }
    // The smart cast to a non-null filterTabSelection in each branch holds because selected can
    // match All or Follow only when the selection exists. A null selection, or any other tab, adds
    // no card section.
    when (data.filterTabSelection?.selected) {
        FilterTab.All -> all(data, data.filterTabSelection.selected, event)
        FilterTab.Follow -> follow(data, data.filterTabSelection.selected, event)
        else -> {}
    }
}

/**
 * All tab: a settings header and then, once the card list is loaded, the cards or a message chosen
 * by the day type. The header casts cardItems to LocalLiveCardListItem, so this tab expects that
 * type whenever it is shown.
 */
private fun LazyListScope.all(
    data: LiveSchedule.Data,
    filterTab: FilterTab,
    event: (LiveSchedule.Event) -> Unit,
) {
    // Keying the header by the tab title gives it a stable identity among the lazy items, separate
    // from the Follow tab's header, which uses its own title as key.
    item(key = filterTab.title) { LiveCardAllFilterSettings(data, event) }
    cards(data.cardListState, event) {
        when (data.currentDayType) {
            // On a normal day the cards are narrowed to the selected prefectures. Games are
            // matched by localName and other items by teamLocalName, and an empty selection keeps
            // every card. Example: a selection of {A} with cards named A, B, A keeps two cards. A
            // list of another type, or an empty one, shows the no-match text instead.
            VkCalendar.Day.Type.Normal -> if (data.cardItems is LocalLiveCardListItem && data.cardItems.isNotEmpty()) {
                localLiveCardList(
                    cards = data.cardItems.copy(
                        items = data.cardItems.items.filter {
                            if (data.prefectureSelection.prefectures.isNotEmpty()) {
                                data.prefectureSelection.prefectures.contains(
                                    when (it) {
                                        is LocalLiveCardItem.Game -> it.localName
                                        is LocalLiveCardItem.Other -> it.teamLocalName
                                    },
                                )
                            } else {
                                true
                            }
                        },
                    ),
                    isScoreVisible = data.isScoreVisible,
                    observableBookmark = data.observableBookmark,
                    event = event,
                )
            } else {
                noLiveItem("該当の試合はありません")
            }

            // For postponed, rest and no-broadcast days the message depends on filterList. When it
            // is non-empty, the text matches that of an empty normal day; otherwise a message
            // specific to the day type is shown.
            VkCalendar.Day.Type.Postponed -> if (data.filterList.isNotEmpty) {
                noLiveItem("該当の試合はありません")
            } else {
                noLiveItem("全試合順延")
            }

            VkCalendar.Day.Type.RestDay -> if (data.filterList.isNotEmpty) {
                noLiveItem("該当の試合はありません")
            } else {
                noLiveItem("休養日")
            }

            VkCalendar.Day.Type.NoBroadcast -> if (data.filterList.isNotEmpty) {
                noLiveItem("該当の試合はありません")
            } else {
                noLiveItem("本日の配信はありません")
            }
        }
    }
}

/**
 * One full-width, centred, bold line of text on the list background, padded 16dp above and 32dp
 * below. Each text-only empty case in both tabs uses it.
 */
private fun LazyListScope.noLiveItem(text: String) {
    item {
        Text(
            text = text,
            modifier = Modifier
                .background(getBackgroundColor())
                .fillMaxWidth()
                .padding(
                    top = 16.dp,
                    bottom = 32.dp,
                ),
            color = colorResource(R.color.vk_dark_blue),
            fontSize = 14.vkSp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Follow tab: a settings header with the score switch and a button that opens the follow chooser,
 * then the cards. No prefecture filtering is applied here. Once loaded, only a
 * LocalLiveCardListItem is rendered; any other cardItems type adds nothing.
 */
private fun LazyListScope.follow(data: LiveSchedule.Data, filterTab: FilterTab, event: (LiveSchedule.Event) -> Unit) {
    item(key = filterTab.title) {
        // The settings button opens the chooser with fromRecommend = false. Without a filter tab
        // selection, the filter is shown as closed.
        LiveCardFollowFilterSettings(
            modifier = Modifier
                .background(getBackgroundColor())
                .padding(
                    horizontal = 8.dp,
                )
                .padding(
                    vertical = 16.dp,
                ),
            isScoreVisible = data.isScoreVisible,
            onScoreVisibilityChanged = { visible ->
                event(LiveSchedule.Event.SetScoreVisibility(visible))
            },
            onOpenFilterChooser = {
                event(LiveSchedule.Event.OpenFollowChooser(fromRecommend = false))
            },
            isFilterOpen = data.filterTabSelection?.isFilterFunctionEnabled ?: false,
            filterList = data.filterList,
        )
    }
    cards(data.cardListState, event) {
        if (data.cardItems is LocalLiveCardListItem) {
            if (data.cardItems.isNotEmpty()) {
                localLiveCardList(
                    cards = data.cardItems,
                    isScoreVisible = data.isScoreVisible,
                    observableBookmark = data.observableBookmark,
                    event = event,
                )
            } else {
                // An empty list is shown in one of two ways. With filterList non-empty, the
                // no-match text appears; otherwise the recommendation item is added.
                if (data.filterList.isNotEmpty) {
                    noLiveItem("該当の試合はありません")
                } else {
                    recommendItem(event)
                }
            }
        }
    }
}

/**
 * Recommendation card padded 24dp at the sides and bottom. In this file, its action is the only
 * place that opens the follow chooser with fromRecommend = true.
 */
private fun LazyListScope.recommendItem(event: (LiveSchedule.Event) -> Unit) {
    item {
        FollowRecommendation(
            modifier = Modifier
                .background(getBackgroundColor())
                .padding(
                    horizontal = 24.dp,
                )
                .padding(
                    bottom = 24.dp,
                ),
        ) {
            // Opens the follow chooser as from the recommendation, unlike the settings row in
            // follow().
            event(LiveSchedule.Event.OpenFollowChooser(fromRecommend = true))
        }
    }
}

/**
 * The band between the day selector and the filter tab. Its caller hands it nothing to show, so it
 * is a strip of the list's background colour.
 */
@Composable
private fun LiveScheduleDayTeamNameLayout() {
    Spacer(
        Modifier
            .fillMaxWidth()
            .height(8.dp)
            .background(getBackgroundColor()),
    )
}

/**
 * Shared gate for the card section of both tabs. A loaded state runs the caller's builder, loading
 * shows a spinner item, and an error shows an error layout whose retry sends ReloadSelectedDay.
 * The when is the function's expression, so it must cover every LiveCardListState value.
 */
private fun LazyListScope.cards(
    listState: LiveCardListState,
    event: (LiveSchedule.Event) -> Unit,
    loadedContent: LazyListScope.() -> Unit,
) = when (listState) {
    LiveCardListState.Loaded -> loadedContent()
    LiveCardListState.Loading -> item { LiveScheduleLoadingIndicator() }
    LiveCardListState.Error -> item {
        VkErrorLayout(
            modifier = Modifier
                .background(getBackgroundColor())
                .fillMaxWidth()
                .padding(16.dp),
        ) { event(LiveSchedule.Event.ReloadSelectedDay) }
    }
}

/**
 * Header of the All tab. It holds the card count, the score switch and a region-selector toggle,
 * and below them either the expanded selector or chips for the current selection. The prefecture
 * choices and the count are both derived from data.cardItems on every recomposition. cardItems
 * must be a LocalLiveCardListItem, or the cast throws.
 */
@Composable
fun LiveCardAllFilterSettings(data: LiveSchedule.Data, event: (LiveSchedule.Event) -> Unit) {
    // The choices are the distinct prefecture names on the day's cards, with null names dropped,
    // ordered by region number. Names that RegionInfo cannot find sort first, because sortedBy
    // puts null keys first, and ties keep their first-seen order since the sort is stable.
    // Example: cards named C, A, C with region numbers 3 and 1 give [A, C].
    val prefectureList: List<String> = (data.cardItems as LocalLiveCardListItem).items.mapNotNull {
        when (it) {
            is LocalLiveCardItem.Game -> it.localName
            is LocalLiveCardItem.Other -> it.teamLocalName
        }
    }.distinct().sortedBy { RegionInfo.searchByTitle(it)?.regionNumber }
    // Repeats the All tab's card filter, so the count equals the number of cards that tab lists.
    val cardItems = data.cardItems.items.filter {
        if (data.prefectureSelection.prefectures.isNotEmpty()) {
            data.prefectureSelection.prefectures.contains(
                when (it) {
                    is LocalLiveCardItem.Game -> it.localName
                    is LocalLiveCardItem.Other -> it.teamLocalName
                },
            )
        } else {
            true
        }
    }
    // Example: five cards, two of them named A, with a selection of {A}. displayCount is 2 once
    // loaded, and 0 while loading or on error.
    val displayCount = if (data.cardListState == LiveCardListState.Loaded) cardItems.size else 0

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.vk_white_2))
                .padding(
                    start = 8.dp,
                    end = 8.dp,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "配信数",
                color = colorResource(R.color.vk_dark_blue),
                fontSize = 12.vkSp,
                fontWeight = FontWeight.Medium,
                lineHeight = 15.0.vkSp,
            )
            Spacer(Modifier.width(4.dp))
            // The count text gives way to a spinner while loading, and for a moment after a
            // positive count arrives.
            CountProgressIndicator(displayCount, data.cardListState) {
                Text(
                    text = "${displayCount}件",
                    color = colorResource(R.color.vk_dark_blue),
                    fontSize = 16.vkSp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 15.0.vkSp,
                )
            }
            // The weighted spacer pushes the score label, the switch and the region button to the
            // end of the row.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "スコア表示",
                color = VkColor.mainText,
                fontSize = 12.vkSp,
                fontWeight = FontWeight.Medium,
                lineHeight = 15.0.vkSp,
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The switch position comes only from data.isScoreVisible. A flip sends
            // SetScoreVisibility, and the switch moves only when the new state arrives.
            Switch(
                checked = data.isScoreVisible,
                onCheckedChange = {
                    event(LiveSchedule.Event.SetScoreVisibility(it))
                },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = colorResource(R.color.vk_white_1),
                    checkedTrackColor = VkColor.active,
                    checkedBorderColor = Color.Transparent,
                    uncheckedThumbColor = colorResource(R.color.vk_white_1),
                    uncheckedTrackColor = VkColor.inactive,
                    uncheckedBorderColor = Color.Transparent,
                ),
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The region button is hidden if any game on the day belongs to a national tournament.
            // It also needs at least two prefecture choices.
            val isNationalLive = data.cardItems.items.filterIsInstance<LocalLiveCardItem.Game>().filter {
                it.tournamentType == VkTournamentType.National
            }
            if (prefectureList.size > 1 && isNationalLive.isEmpty()) {
                // On tap, RegionSelectButtonTap is sent first, then a request for the opposite of
                // the current expanded flag. fromScreen is home when no live is playing and live
                // otherwise, and prefectures is the selection joined with ", ". When expanded, the
                // button has a blue border and blue text on white; when collapsed, it has no
                // border or fill and dark blue text.
                OutlinedButton(
                    modifier = Modifier.height(27.dp),
                    onClick = {
                        event(
                            LiveSchedule.Event.RegionSelectButtonTap(
                                fromScreen = if ((data.cardItems).playingLiveId == null) "home" else "live",
                                date = (data.cardItems).dayId.toString(),
                                prefectures = data.prefectureSelection.prefectures.joinToString(),
                                total = data.prefectureSelection.prefectures.size,
                            ),
                        )
                        event(LiveSchedule.Event.ExpandRegionSelector(expand = !data.expandedRegionSelector))
                    },
                    shape = RoundedCornerShape(4.dp),
                    border = BorderStroke(0.5.dp, if (data.expandedRegionSelector) colorResource(R.color.vk_blue) else Color.Transparent),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = if (data.expandedRegionSelector) colorResource(R.color.vk_white_1) else Color.Transparent,
                        contentColor = colorResource(if (data.expandedRegionSelector) R.color.vk_blue else R.color.vk_dark_blue),
                    ),
                    contentPadding = PaddingValues(start = 16.dp, end = 8.dp),
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "地区選択",
                            fontSize = 12.vkSp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 15.0.vkSp,
                        )
                        Spacer(Modifier.width(4.dp))
                        // The arrow points up while the selector is expanded and down while it is
                        // collapsed.
                        Icon(
                            imageVector = if (data.expandedRegionSelector) {
                                Icons.Default.ExpandLess
                            } else {
                                Icons.Default.ExpandMore
                            },
                            contentDescription = null,
                        )
                    }
                }
            }
        }
        // Nothing below the header row is shown until the card list is loaded.
        if (data.cardListState == LiveCardListState.Loaded) {
            Box(
                modifier = Modifier
                    .fillMaxSize().padding(0.dp),
            ) {
                // The expanded selector uses the same check of at least two choices as the button.
                // If the selector is expanded with only one choice left, the chip row for the
                // selection shows instead. The clear button overlays the selector's top-right
                // corner and appears only while something is selected.
                if (data.expandedRegionSelector && prefectureList.size > 1) {
                    RegionSelector(prefectureList, data, event)
                    if (data.prefectureSelection.prefectures.isNotEmpty()) {
                        // Clearing first reports RegionClearTap with the selection as it stood in
                        // this composition, then sends ClearPrefecture.
                        TextButton(
                            modifier = Modifier
                                .height(24.dp)
                                .align(Alignment.TopEnd)
                                .padding(top = 8.dp, end = 16.dp)
                                .defaultMinSize(minHeight = 0.dp),
                            onClick = {
                                event(
                                    LiveSchedule.Event.RegionClearTap(
                                        fromScreen = if ((data.cardItems).playingLiveId == null) "home" else "live",
                                        date = (data.cardItems).dayId.toString(),
                                        prefectures = data.prefectureSelection.prefectures.joinToString(),
                                        total = data.prefectureSelection.prefectures.size,
                                    ),
                                )
                                event(LiveSchedule.Event.ClearPrefecture)
                            },
                            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
                        ) {
                            Icon(
                                imageVector = Icons.Default.Cancel,
                                contentDescription = "キャンセル",
                            )
                        }
                    }
                } else {
                    if (data.prefectureSelection.prefectures.isNotEmpty()) {
                        PrefectureSelector(prefectureList, data, event)
                    }
                }
            }
        }
    }
}

/**
 * Expanded prefecture picker. The available names are grouped under the JapanRegion entries in
 * entry order, and each group lists that region's prefectures in the region's own order, keeping
 * only those present in prefectures. Regions with none are skipped, and names that belong to no
 * region never appear. density converts the measured row width from pixels to dp.
 */
@Composable
fun RegionSelector(prefectures: List<String>, data: LiveSchedule.Data, event: (LiveSchedule.Event) -> Unit, density: Density = LocalDensity.current) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.vk_white_2))
            .padding(
                horizontal = 8.dp,
            )
            .padding(
                bottom = 16.dp,
            ),
    ) {
        // Membership is checked against the full choice list, so a region's buttons follow the
        // region's order rather than the order of prefectures.
        val regions = JapanRegion.entries.map {
            Region(it.regionName, prefectures = it.prefectures.map { p -> p.prefectureName }.filter { p -> prefectures.contains(p) })
        }
        regions.filter { it.prefectures.isNotEmpty() }.forEach { region ->
            Text(
                modifier = Modifier.padding(top = 6.dp, bottom = 4.dp),
                text = region.name,
                color = colorResource(R.color.vk_gray_6),
                fontSize = 12.vkSp,
                fontWeight = FontWeight.Medium,
                lineHeight = 15.0.vkSp,
            )
            // Each region's row keeps its own remembered width. The width is 0dp on first
            // composition and is filled in by onGloballyPositioned, and that write triggers a
            // recomposition with the real width.
            var widthDp by remember { mutableStateOf(0.dp) }
            // Sized for six buttons per row: five 4dp gaps take 20dp, and the extra 2.5dp leaves
            // slack. Example: a 360dp row gives (360 - 22.5) / 6 = 56.25dp per button, 28.125dp
            // tall at a ratio of 2, and six buttons with their gaps use 357.5dp.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        widthDp = with(density) { coordinates.size.width.toDp() }
                    },
                mainAxisSpacing = 4.dp,
                crossAxisSpacing = 4.dp,
            ) {
                region.prefectures.forEach {
                    // Selection is read from the current state and decides the filled blue style
                    // and border colour.
                    val selected = data.prefectureSelection.prefectures.contains(it)
                    // RegionFilterTap is reported only when an unselected prefecture is tapped,
                    // while SelectPrefecture is sent on every tap. position is the name's index in
                    // the full choice list, and total is that list's size. Example: with choices
                    // [A, B, C], a tap on B sends position 1 and total 3. The casts assume
                    // cardItems is a LocalLiveCardListItem, as the caller already does.
                    OutlinedButton(
                        modifier = Modifier
                            .width((widthDp - 22.5.dp) / 6)
                            .aspectRatio(2.0f),
                        shape = RoundedCornerShape(8.dp),
                        border = BorderStroke(1.dp, colorResource(if (selected) R.color.vk_blue else R.color.vk_gray_5)),
                        colors = ButtonDefaults.buttonColors().copy(
                            containerColor = colorResource(if (selected) R.color.vk_blue else R.color.vk_white_1),
                            contentColor = colorResource(if (selected) R.color.vk_white_1 else R.color.vk_dark_blue),
                        ),
                        contentPadding = PaddingValues(0.dp),
                        onClick = {
                            if (!selected) {
                                event(
                                    LiveSchedule.Event.RegionFilterTap(
                                        fromScreen = if ((data.cardItems as LocalLiveCardListItem).playingLiveId == null) "home" else "live",
                                        date = (data.cardItems as LocalLiveCardListItem).dayId.toString(),
                                        region = region.name,
                                        prefecture = it,
                                        total = prefectures.size,
                                    ),
                                )
                            }
                            event(
                                LiveSchedule.Event.SelectPrefecture(
                                    name = it,
                                    position = prefectures.indexOf(it),
                                    total = prefectures.size,
                                ),
                            )
                        },
                    ) {
                        Text(text = it)
                    }
                }
            }
        }
    }
}

/**
 * Chip row for the current selection, shown while the region selector is collapsed. Tapping a chip
 * sends SelectPrefecture with its name. The position comes from indexOf in the available choices,
 * so it is -1 when a selected name is not among them.
 */
@Composable
fun PrefectureSelector(prefectures: List<String>, data: LiveSchedule.Data, event: (LiveSchedule.Event) -> Unit) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.vk_white_2))
            .padding(
                horizontal = 8.dp,
            )
            .padding(
                bottom = 16.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Chips follow region-number order, not the order in which prefectures were selected.
        // Unknown names sort first.
        data.prefectureSelection.prefectures.sortedBy { RegionInfo.searchByTitle(it)?.regionNumber }.forEach { selectedPrefecture ->
            item {
                OutlinedButton(
                    modifier = Modifier.padding(
                        vertical = 0.dp,
                    ),
                    onClick = {
                        event(
                            LiveSchedule.Event.SelectPrefecture(
                                name = selectedPrefecture,
                                position = prefectures.indexOf(selectedPrefecture),
                                total = prefectures.size,
                            ),
                        )
                    },
                    shape = RoundedCornerShape(8.dp),
                    border = BorderStroke(1.dp, colorResource(R.color.vk_gray_5)),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = colorResource(R.color.vk_white_1),
                        contentColor = colorResource(R.color.vk_dark_blue),
                    ),
                    contentPadding = PaddingValues(0.dp),
                ) {
                    Text(
                        text = selectedPrefecture,
                        color = colorResource(R.color.vk_dark_blue),
                    )
                    Spacer(Modifier.width(4.dp))
                    Icon(
                        imageVector = Icons.Default.Cancel,
                        contentDescription = null,
                    )
                }
            }
        }
    }
}

/**
 * Shows a spinner in place of the content. Loading keeps the spinner on. Loaded with a positive
 * count shows it for 200ms, then the content. Loaded with zero shows the content at once. Error
 * clears the flag and shows the content. A change of count or state restarts the effect and cancels a pending
 * delay.
 */
@Composable
fun CountProgressIndicator(count: Int, liveCardListState: LiveCardListState, content: @Composable (() -> Unit)) {
    var indicator by remember { mutableStateOf(false) }
    LaunchedEffect(count, liveCardListState) {
        if (liveCardListState == LiveCardListState.Loading) {
            indicator = true
        }
        if (liveCardListState == LiveCardListState.Error) {
            indicator = false
        }
        if (liveCardListState == LiveCardListState.Loaded) {
            if (count <= 0) {
                indicator = false
            } else {
                indicator = true
                delay(200)
                indicator = false
            }
        }
    }
    // The fixed 48dp width keeps the items after this box in place when the spinner and the count
    // swap.
    Box(
        modifier = Modifier.width(48.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (indicator) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = colorResource(R.color.vk_gray_6),
                strokeWidth = 2.dp,
            )
        } else {
            content()
        }
    }
}

/**
 * Preview of the list builder with sample data: a month, twenty days with the sixteenth selected,
 * one game card and one other card, and one region and one school in filterList. Both cards carry
 * the same prefecture name, so prefectureList has a single entry and the region button stays
 * hidden. The provider supplies the filter tab selection for each variant. The trailing empty
 * lambda is the event handler, so taps do nothing.
 */
@Preview
@Composable
fun PreviewVkLiveCardList(@PreviewParameter(provider = VkLiveSchedulePreviewParamProvider::class) tabSelection: FilterTabSelection) {
    VkTheme {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
        ) {
            deploy(
                LiveSchedule.Data(
                    currentMonth = LiveMonthItem(
                        id = VkMonthId("202306"),
                        displayName = "2023年06月",
                        existsNextMonth = true,
                        existsPrevMonth = true,
                        null,
                    ),
                    currentDayOfMonthItems = LiveDayListItem(
                        monthId = VkMonthId("202306"),
                        items = List(20) {
                            // The day ids are the indexes 0 to 19, while the day numbers shown run
                            // from 1 to 20.
                            LiveDayItem(
                                id = VkDayId(it.toString()),
                                displayDayOfMonth = "${it + 1}",
                                displayDayOfWeek = "月",
                                isTodaySchedule = false,
                                isSelected = it == 15,
                                dayType = VkCalendar.Day.Type.Normal,
                            )
                        },
                    ),
                    filterTabSelection = tabSelection,
                    cardItems = LocalLiveCardListItem(
                        dayId = VkDayId("20230615"),
                        items = listOf(
                            LocalLiveCardItem.Game(
                                id = VkGameId("1"),
                                dayId = VkDayId(""),
                                roundTitle = "G\u30bf\u30a4\u30c8\u30eb1\u30bf\u30a4\u30c8\u30eb1\u30bf\u30a4\u30c8\u30eb1\u30bf\u30a4\u30c8\u30eb1\u30bf\u30a4\u30c8\u30eb1\u30bf\u30a4\u30c8\u30eb1\u30bf\u30a4\u30c8\u30eb1\u30bf\u30a4\u30c8\u30eb1\u30bf\u30a4\u30c8\u30eb1\u30bf\u30a4\u30c8\u30eb1\u30bf\u30a4\u30c8\u30eb1\u30bf\u30a4\u30c8\u30eb1\u30bf\u30a4\u30c8\u30eb1\u30bf\u30a4\u30c8\u30eb1\u30bf\u30a4\u30c8\u30eb1",
                                scoreResult = "",
                                finalGameStatus = FinalGameStatus.Other,
                                gameStatus = GameStatus.DuringGame,
                                date = "",
                                startTime = "",
                                isToday = false,
                                team1 = LocalLiveCardItem.Team(
                                    "Gチーム1",
                                    "10",
                                    schoolId = VkSchoolId(1),
                                    localName = "北北海道",
                                ),
                                team2 = LocalLiveCardItem.Team(
                                    "\u5927\u962a\u6850\u852d\u30d6\u30eb\u5ddd\u3044\u3044\u3068\u3082\u5de5\u696d\u5927\u962a\u30c6\u30b9\u30c8",
                                    "10",
                                    schoolId = VkSchoolId(2),
                                    localName = "北北海道",
                                ),
                                isSuspended = false,
                                gameScheduleKey = null,
                                tournamentType = VkTournamentType.Local,
                                highlightVideoId = null,
                                gameIndex = null,
                            ),
                            LocalLiveCardItem.Other(
                                id = VkGameId("2"),
                                dayId = VkDayId(""),
                                roundTitle = "O\u30bf\u30a4\u30c8\u30eb\u30bf\u30a4\u30c8\u30eb\u30bf\u30a4\u30c8\u30eb\u30bf\u30a4\u30c8\u30eb\u30bf\u30a4\u30c8\u30eb\u30bf\u30a4\u30c8\u30eb",
                                scoreResult = "",
                                finalGameStatus = FinalGameStatus.Other,
                                gameStatus = GameStatus.DuringGame,
                                date = "",
                                startTime = "",
                                isToday = false,
                                description = "説明説明説明説明説明説明",
                                stadiumName = "球場A",
                                teamLocalName = "北北海道",
                                tournamentType = VkTournamentType.Local,
                            ),
                        ),
                    ),
                    observableBookmark = PreviewLiveScheduleBookmark(),
                    isScoreVisible = false,
                    filterList = GameCardFilterList(
                        regionList = RegionInfoList(
                            listOf(
                                RegionInfo.OKINAWA,
                            ),
                        ),
                        schoolList = SchoolInfoList(
                            listOf(
                                SchoolInfo(VkSchoolId(1), "学校1"),
                            ),
                        ),
                    ),
                ),
            ) {}
        }
    }
}
