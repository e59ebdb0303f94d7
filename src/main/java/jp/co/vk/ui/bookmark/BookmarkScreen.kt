/*
 * Shows the user's bookmarked videos and games and turns taps on them into navigation. The public
 * BookmarkScreen gets a Hilt view model and collects its state. It reports page visibility and
 * resume/pause to the view model as events, and maps the view model's one-shot effects to the
 * matching navigator or the live-schedule callback. Its private overloads then draw the screen
 * from state. An error screen replaces the content, and a loading overlay is added on top. Content
 * is either a pull-to-refresh list or an empty-state illustration. Each row picks one or two
 * action buttons from its item kind and tournament type.
 */
package jp.co.vk.ui.bookmark

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.R
import jp.co.vk.ui.VkTopHeader
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.common_compose.VkTag
import jp.co.vk.ui.navigation.VideoScreenNavigator
import jp.co.vk.ui.navigation.VkNavigators
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.video.archive.ArchiveVideoInfo
import jp.co.vk.ui.video.live.LiveVideoInfo

@Composable
fun BookmarkScreen(navigators: VkNavigators, onGoToLiveSchedule: () -> Unit) {
    // The visibility flag comes from a composition local, so the hosting container decides it;
    // this screen only forwards it.
    val isPageVisible = LocalBookmarkVisibilityComposition.current
    val viewModel = hiltViewModel<BookmarkViewModel>()
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on the flag, so the effect runs on first composition and again each time visibility
    // flips. The view model hears the current value on every change, not just once.
    LaunchedEffect(isPageVisible) {
        viewModel.event(Bookmark.Event.SetPageShow(isPageVisible))
    }
    // Page visibility and lifecycle visibility go to the view model as separate events, so it can
    // tell a hidden page apart from a paused screen.
    ObserveLifecycle(
        onResume = { viewModel.event(Bookmark.Event.SetScreenShow(true)) },
        onPause = { viewModel.event(Bookmark.Event.SetScreenShow(false)) }
    )

    // Effects are one-shot navigation requests collected inside a launched effect. They are not
    // part of the state, so recomposition never triggers a navigation again.
    viewModel.effect.collectInLaunchedEffect { effect ->
        when (effect) {
            is BookmarkViewModel.Effect.GoToTarget -> {
                // A Vod opens the plain video screen by its videoId. Game items branch again,
                // because live and archive games use different navigators.
                when (val item = effect.item) {
                    is BookmarkItem.Vod ->
                        navigators.videoNavigator.invoke(VideoScreenNavigator.Args(videoId = item.videoId))
                    is BookmarkItem.Game -> {
                        when (item) {
                            is BookmarkItem.Live -> {
                                navigators.liveVideoNavigator.invoke(LiveVideoInfo(gameId = item.liveId))
                            }
                            is BookmarkItem.Archive -> {
                                // Opening an archive from its main target always asks for the
                                // NoCut video type and passes no prioritized video.
                                navigators.archiveVideoNavigator.invoke(
                                    ArchiveVideoInfo(
                                        dayId = item.dayId,
                                        gameId = item.liveId,
                                        additionalInfo = ArchiveVideoInfo.AdditionalInfo(videoType = ArchiveVideoInfo.VideoType.NoCut)
                                    )
                                )
                            }
                        }
                    }
                }
            }
            is BookmarkViewModel.Effect.GoToHighlight -> {
                // A highlight request for an archive passes its highlightVideoId as the
                // prioritized video with the Highlight type. For a live game, no highlight
                // argument exists, so it falls back to the normal live screen.
                when (val item = effect.item) {
                    is BookmarkItem.Archive -> {
                        navigators.archiveVideoNavigator.invoke(
                            ArchiveVideoInfo(
                                dayId = item.dayId,
                                gameId = item.liveId,
                                prioritizedVideoId = item.highlightVideoId,
                                additionalInfo = ArchiveVideoInfo.AdditionalInfo(videoType = ArchiveVideoInfo.VideoType.Highlight)
                            )
                        )
                    }
                    is BookmarkItem.Live -> {
                        navigators.liveVideoNavigator.invoke(LiveVideoInfo(gameId = item.liveId))
                    }
                }
            }
            BookmarkViewModel.Effect.ShowLiveSchedule -> onGoToLiveSchedule()
        }
    }

    // Hands off to the stateless overload. Passing viewModel::event as the callback keeps every
    // user action going through the view model's single entry point.
    BookmarkScreen(
        state = state,
        event = viewModel::event
    )
}

@Composable
private fun BookmarkScreen(
    state: Bookmark.State,
    event: (Bookmark.Event) -> Unit
) {
    // An error replaces the content entirely. Its retry sends Reload, the same event the
    // pull-to-refresh gesture sends.
    if (state.isError) {
        VkErrorScreen { event(Bookmark.Event.Reload) }
    } else {
        // When there is no error and data is still null, nothing is drawn here, apart from the
        // loading overlay below.
        state.data?.let { BookmarkScreen(it, event) }
    }
    // Checked separately from the error branch, so the progress layout can appear over the error
    // screen as well as over the content.
    if (state.isLoading) {
        ProgressIndicatorLayout()
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BookmarkScreen(
    data: Bookmark.Data,
    event: (Bookmark.Event) -> Unit
) {
    // The refresh indicator's spinning state comes from data.isRefreshingList, not from local
    // state. It keeps spinning until the view model clears that flag after a Reload.
    val refreshState = rememberPullRefreshState(data.isRefreshingList, { event(Bookmark.Event.Reload) })
    val contentPadding = LocalBookmarkContentPaddingComposition.current

    // pullRefresh reacts to nested-scroll drags. Both branches below are scrollable so the pull
    // gesture reaches it whether or not the list is empty.
    Box(modifier = Modifier
        .fillMaxSize()
        .pullRefresh(refreshState)) {
        // A non-empty list shows the bookmark rows. An empty list shows a static illustration with
        // a button that leads to the live schedule.
        if (data.bookmarkList.isNotEmpty()) {
            Column(modifier = Modifier.fillMaxSize()) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = contentPadding
                ) {
                    // The header is the first lazy item, so it scrolls away with the rows instead
                    // of staying pinned.
                    item {
                        VkTopHeader()
                        Spacer(modifier = Modifier.height(48.dp))
                    }

                    // Rows are keyed by uniqueItemId, which must be unique across the list because
                    // LazyColumn rejects duplicate keys. contentType uses the item's class, so
                    // compositions are reused only between items of the same kind.
                    items(
                        items = data.bookmarkList,
                        key = { it.uniqueItemId },
                        contentType = { it::class }
                    ) { item ->
                        Item(item, event)
                    }
                }
            }
        } else {
            // verticalScroll is needed even for this short content. Without a scrollable child, a
            // drag would not produce the nested-scroll events that pull-to-refresh listens for.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                VkTopHeader()
                Spacer(modifier = Modifier.height(48.dp))
                Image(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 32.dp, end = 16.dp),
                    painter = painterResource(id = R.drawable.vk_img_bookmark_description_old),
                    contentDescription = ""
                )
                Spacer(modifier = Modifier.height(40.dp))
                // This button sends ShowLiveSchedule, which the view model is expected to turn
                // into the ShowLiveSchedule effect handled by onGoToLiveSchedule.
                Button(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    shape = RoundedCornerShape(24.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = VkColor.active),
                    onClick = { event(Bookmark.Event.ShowLiveSchedule) }
                ) {
                    Text(
                        text = stringResource(id = R.string.bookmark_living_game_button_text),
                        fontSize = 12.vkSp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.height(48.dp))
            }
        }
        // Drawn last inside the Box, so it sits above both the list and the empty state, centred
        // at the top.
        PullRefreshIndicator(
            refreshing = data.isRefreshingList,
            state = refreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

@Composable
private fun Item(item: BookmarkItem, event: (Bookmark.Event) -> Unit) {
    // A whole-row tap needs canWatch, and for live and archive games also !isNational. The bottom
    // buttons check only canWatch. For example, a national archive with canWatch true gets a
    // disabled row tap but still an enabled button.
    val isPlayable = when (item) {
        is BookmarkItem.Live -> item.canWatch && !item.isNational
        is BookmarkItem.Archive -> item.canWatch && !item.isNational
        is BookmarkItem.Vod -> item.canWatch
    }

    // clickable comes before padding, so the vertical padding also counts as part of the tap
    // target.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = isPlayable, onClick = { event(Bookmark.Event.ShowPage(item)) })
            .padding(vertical = 11.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BookmarkText(
                modifier = Modifier.weight(1f),
                item = item
            )
            // The delete button is a fixed 16dp and pinned to the top of the row. It stays beside
            // the first text line even when the title wraps to two lines.
            BookmarkDeleteButton(
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.Top),
                onClick = {
                    event(Bookmark.Event.DeleteBookmark(item))
                }
            )
        }

        // Buttons appear only when the item allows them. Then game items choose by tournament
        // type, and everything else gets a single VOD button.
        if (item.shouldShowButton) {
            // NOTE: 試合タイプ別にボタン数を調整
            if (item is BookmarkItem.Game) {
                // For National, Kokuspo and MeijiJingu, an archive gets a main button plus a
                // highlight button, while a live game gets one button. Local gets one button for
                // either kind. Any other tournament type gets no buttons even when
                // shouldShowButton is true.
                when (item.tournamentType) {
                    VkTournamentType.National,
                    VkTournamentType.Kokuspo,
                    VkTournamentType.MeijiJingu -> {
                        if (item is BookmarkItem.Archive) {
                            DoubleButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 8.dp)
                                    .padding(top = 8.dp),
                                game = item,
                                event = event
                            )
                        } else {
                            SingleButton(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 8.dp)
                                    .padding(top = 8.dp),
                                game = item,
                                event = event
                            )
                        }
                    }
                    VkTournamentType.Local -> {
                        SingleButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp)
                                .padding(top = 8.dp),
                            game = item,
                            event = event
                        )
                    }
                    else -> {}
                }
            } else {
                // The exhaustive when in isPlayable covers only Live, Archive and Vod, and the
                // Game branch above handles live and archive. So this cast relies on a non-game
                // item being a Vod.
                SingleButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .padding(top = 8.dp),
                    vod = item as BookmarkItem.Vod,
                    event = event
                )
            }
        }
    }
}

@Composable
private fun BookmarkText(
    modifier: Modifier = Modifier,
    item: BookmarkItem,
) {
    Column(
        modifier = modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Center
    ) {
        // The caption line is skipped when empty, so the title moves up instead of leaving a blank
        // gap.
        if (item.caption.isNotEmpty()) {
            Text(
                text = item.caption,
                color = colorResource(id = R.color.vk_dark_blue),
                fontSize = 12.vkSp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        Text(
            text = item.title,
            color = colorResource(id = R.color.vk_dark_blue),
            fontSize = 16.vkSp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )

        Spacer(modifier = Modifier.height(4.dp))

        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tag and its 6dp gap are both dropped for an empty label, so the date then starts
            // at the left edge.
            if (item.label.isNotEmpty()) {
                VkTag(
                    text = item.label,
                    backgroundColor = item.labelColor
                )
                Spacer(modifier = Modifier.width(6.dp))
            }

            Text(
                text = item.date,
                color = colorResource(id = R.color.vk_dark_blue),
                fontSize = 12.vkSp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

@Composable
private fun BookmarkDeleteButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The content description is the accessibility label for the icon and reads as "delete
    // bookmark".
    IconButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        Image(
            painter = painterResource(R.drawable.vk_ic_delete),
            contentDescription = "ブックマークを削除"
        )
    }
}

/**
 * The game variant takes its fill colour from the item's labelColor, so the button matches the
 * row's tag colour. Enablement follows canWatch alone.
 */
@Composable
private fun SingleButton(
    modifier: Modifier,
    game: BookmarkItem.Game,
    event: (Bookmark.Event) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        BottomButton(
            modifier = Modifier.weight(1f),
            text = game.buttonText,
            containerColor = game.labelColor,
            contentColor = colorResource(id = R.color.vk_white_1),
            enable = game.canWatch,
            onClick = { event(Bookmark.Event.ShowPage(game)) }
        )
    }
}

/**
 * The VOD variant uses a fixed blue fill instead of a per-item colour. Like the game variant, it
 * sends ShowPage with the item.
 */
@Composable
private fun SingleButton(
    modifier: Modifier,
    vod: BookmarkItem.Vod,
    event: (Bookmark.Event) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        BottomButton(
            modifier = Modifier.weight(1f),
            text = vod.buttonText,
            containerColor = colorResource(id = R.color.vk_blue),
            contentColor = colorResource(id = R.color.vk_white_1),
            enable = vod.canWatch,
            onClick = { event(Bookmark.Event.ShowPage(vod)) }
        )
    }
}

/**
 * The two buttons share the width equally through weight(1f) with an 8dp gap. The highlight
 * button, labelled "highlight video", is enabled only when the game has a highlightVideoId.
 */
@Composable
private fun DoubleButton(
    modifier: Modifier,
    game: BookmarkItem.Game,
    event: (Bookmark.Event) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        BottomButton(
            modifier = Modifier.weight(1f),
            text = game.buttonText,
            containerColor = game.labelColor,
            contentColor = colorResource(id = R.color.vk_white_1),
            enable = game.canWatch,
            onClick = { event(Bookmark.Event.ShowPage(game)) }
        )
        Spacer(modifier = Modifier.width(8.dp))
        BottomButton(
            modifier = Modifier.weight(1f),
            text = "ハイライト動画",
            containerColor = colorResource(id = R.color.vk_light_blue),
            contentColor = colorResource(id = R.color.vk_blue),
            enable = game.highlightVideoId != null,
            onClick = { event(Bookmark.Event.ShowHighlight(game)) }
        )
    }
}

/**
 * Any button that passes enable = false gets the same grey-and-white disabled look, whatever
 * colour it would otherwise have.
 */
@Composable
private fun BottomButton(
    modifier: Modifier,
    text: String,
    containerColor: Color,
    contentColor: Color,
    enable: Boolean,
    onClick: () -> Unit
) {
    // Horizontal content padding is zero so the inner Box can use the whole button width. The
    // label is then centred across it instead of inside the default inset.
    Button(
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = colorResource(id = R.color.vk_gray_5),
            disabledContentColor = colorResource(id = R.color.vk_white_1)
        ),
        enabled = enable,
        onClick = onClick,
        contentPadding = PaddingValues(horizontal = 0.dp)
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The label is limited to one line with no ellipsis set, so long text is cut off at
            // the button edge.
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = text,
                fontSize = 14.vkSp,
                fontWeight = FontWeight.Bold,
                maxLines = 1
            )
        }
    }
}

/**
 * The sample covers both VOD layouts, including a title long enough to hit the two-line limit. It
 * also has a MeijiJingu live item and a Kokuspo archive. If shouldShowButton is true, those two
 * reach the single-button and double-button branches. The archive's highlight button shows
 * disabled because its highlightVideoId is null.
 */
@Preview(showSystemUi = true)
@Composable
fun PreviewBookmarkScreen() {
    VkTheme {
        BookmarkScreen(
            data = Bookmark.Data(
                bookmarkList = listOf(
                    BookmarkItem.Vod(
                        id = "1111",
                        caption = "殿堂の魅せ球",
                        videoId = "6666",
                        title = "桜の如く咲け！私がテスト花子だ！【試合前インタビュー】",
                        date = "2024/04/17",
                        label = "殿堂の魅せ球",
                        thumbnailUrl = "",
                    ),
                    BookmarkItem.Vod(
                        id = "2222",
                        caption = "サクしょう",
                        videoId = "7777",
                        title = "サンプル太郎と行く！第一回振りとばしチャンピオンシップ“Let’s振りとばし”開催まで残り500日！〜500日と思ったけど案外大したことないかもね〜",
                        date = "2024/04/17",
                        label = "サクしょう",
                        thumbnailUrl = "",
                    ),
                    BookmarkItem.Live(
                        id = "5555",
                        tournamentType = VkTournamentType.MeijiJingu,
                        liveId = VkGameId("9999"),
                        title = "山田高校VSテスト花子高校",
                        caption = "",
                        date = "2024/04/17 10:00",
                        thumbnailUrl = "",
                        gameStatus = GameStatus.DuringGame,
                        gameScheduleKey = null,
                        highlightVideoId = null
                    ),
                    BookmarkItem.Archive(
                        id = "3333",
                        tournamentType = VkTournamentType.Kokuspo,
                        liveId = VkGameId("3333"),
                        dayId = VkDayId("20240417"),
                        title = "山田高校VSテスト花子高校",
                        caption = "",
                        date = "2024/04/17 10:00",
                        thumbnailUrl = "",
                        gameStatus = GameStatus.OpenArchive,
                        gameScheduleKey = null,
                        highlightVideoId = null,
                        videoId = null
                    )
                )
            ),
            event = {}
        )
    }
}

/**
 * With an empty list, this renders the scrollable header, illustration and live-schedule button
 * inside the pull-to-refresh box.
 */
@Preview(showSystemUi = true)
@Composable
fun PreviewEmptyBookmarkScreen() {
    VkTheme {
        BookmarkScreen(
            data = Bookmark.Data(
                bookmarkList = listOf()
            ),
            event = {}
        )
    }
}
