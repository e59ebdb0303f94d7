/*
 * Renders a scrollable list of archive videos with a header, a sort menu and per-row bookmark
 * toggles. The public entry point gets its view model from Hilt, collects its state, reports
 * resume and pause as visibility events, and turns ShowPage effects into navigation. It then hands
 * the state to private overloads that pick an error screen or the content and overlay a loading
 * indicator. Every user action flows back up as an ArchiveVideoList.Event through the one event
 * callback, and the view model's new state drives the next recomposition.
 */
package jp.co.vk.ui.archive_video

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.ui.R
import jp.co.vk.ui.archive_video.item.ArchiveVideoItem
import jp.co.vk.ui.archive_video.item.ArchiveVideoItemList
import jp.co.vk.ui.archive_video.item.ArchiveVideoListBookmarkItem
import jp.co.vk.ui.archive_video.item.SortType
import jp.co.vk.ui.common_compose.BookmarkToggleButton
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.common_compose.VkTag
import jp.co.vk.ui.navigation.VkNavigators
import jp.co.vk.ui.navigation.rememberVkNavigators
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.video.archive.ArchiveVideoInfo

@Composable
fun ArchiveVideoListScreen(
    vkNavigators: VkNavigators
) {
    val viewModel: ArchiveVideoListViewModel = hiltViewModel()
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // updates pause in the background. Reading state.value below makes this composable recompose
    // on each new state.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Visibility is sent as true on resume and false on pause, so the view model is told each time
    // the screen enters or leaves the foreground.
    ObserveLifecycle(
        onResume = { viewModel.event(ArchiveVideoList.Event.SetScreenVisibility(isVisible = true)) },
        onPause = { viewModel.event(ArchiveVideoList.Event.SetScreenVisibility(isVisible = false)) }
    )

    // Effects are one-shot events collected inside a launched effect rather than held in state.
    // ShowPage is the only case handled here.
    viewModel.effect.collectInLaunchedEffect { effect ->
        when (effect) {
            is ArchiveVideoListViewModel.Effect.ShowPage -> {
                // The effect's liveId is passed on as the navigation argument's gameId.
                val archiveVideoInfo = ArchiveVideoInfo(
                    dayId = effect.dayId,
                    gameId = effect.liveId,
                )
                vkNavigators.archiveVideoNavigator(archiveVideoInfo)
            }
        }
    }

    ArchiveVideoListScreen(
        state = state.value,
        event = viewModel::event
    )
}

/**
 * An error hides the content entirely. With no error and null data, only the loading overlay (if
 * any) is drawn.
 */
@Composable
private fun ArchiveVideoListScreen(
    state: ArchiveVideoList.State,
    event: (ArchiveVideoList.Event) -> Unit
) {
    if (state.isError) {
        VkErrorScreen(onRetry = { event(ArchiveVideoList.Event.Reload) })
    } else state.data?.let {
        ArchiveVideoListScreen(
            data = it,
            event = event
        )
    }

    // This is checked apart from the error branch, so the indicator can appear over the error
    // screen or the content. It is emitted last, so it draws on top.
    if (state.isLoading) {
        ProgressIndicatorLayout()
    }
}

@Composable
private fun ArchiveVideoListScreen(
    data: ArchiveVideoList.Data,
    event: (ArchiveVideoList.Event) -> Unit
) {
    // The open flag lives here so the header's click can set it and the dropdown's dismiss or
    // selection can clear it. Plain remember keeps it only for as long as this composable stays in
    // the composition.
    val dropDownState = remember { mutableStateOf(false) }
    Box(modifier = Modifier.fillMaxSize() ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // When archiveList is null the count is null too, and the header drops the count text
            // but still shows the title and sort box.
            Header(
                videoCount = data.archiveList?.size(),
                sortTypeText = data.sortType
            ) { dropDownState.value = true }
            HorizontalDivider()
            // A null archiveList leaves only the header and divider on screen.
            data.archiveList?.let { archiveList ->
                ArchiveVideoList(
                    list = archiveList,
                    observableBookmark = data.observableBookmark,
                    event = event
                )
            }
        }

        // The menu is placed in the outer Box after the Column, so it anchors to the top end over
        // the list, a quarter of the screen width wide.
        SortDropDown(
            expanded = dropDownState.value,
            onDismissRequest = { dropDownState.value = false },
            modifier = Modifier
                .fillMaxWidth(0.25f)
                .align(Alignment.TopEnd),
            currentSortType = data.sortType,
            event = event
        )
    }
}

@Composable
private fun Header(
    videoCount: Int?,
    sortTypeText: SortType,
    onClickSortTypeBox: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "見逃し動画一覧",
            fontWeight = FontWeight.Bold,
            fontSize = 14.vkSp,
            color = VkColor.mainText
        )

        // The spacer and count sit inside the let, so both vanish when the count is null. For 12
        // videos the text reads "（12件）". Its weight(1f) pushes the sort box to the right edge.
        // Without it, the sort box follows the title directly.
        videoCount?.let {
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "（${videoCount}件）",
                fontWeight = FontWeight.Bold,
                fontSize = 14.vkSp,
                modifier = Modifier.weight(1f),
                color = VkColor.mainText,
                textAlign = TextAlign.Start
            )
        }

        // Modifier order matters here. Clipping before clickable keeps the ripple inside the
        // rounded corners, and padding after clickable makes the padded area part of the tap
        // target. The minimum width of 80dp keeps the box from shrinking for short sort labels.
        Row(
            modifier = Modifier
                .defaultMinSize(minWidth = 80.dp)
                .wrapContentHeight()
                .clip(RoundedCornerShape(4.dp))
                .border(
                    width = 1.dp,
                    color = VkColor.divider,
                    shape = RoundedCornerShape(4.dp)
                )
                .clickable(
                    onClick = onClickSortTypeBox
                )
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = sortTypeText.text,
                fontWeight = FontWeight.Bold,
                fontSize = 12.vkSp,
                color = VkColor.mainText
            )

            Icon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = "並べ替え表示"
            )
        }
    }
}

@Composable
private fun SortDropDown(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    currentSortType: SortType,
    event: (ArchiveVideoList.Event) -> Unit
) {
    Box(modifier = modifier) {
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest,
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(color = colorResource(R.color.vk_white_1))
        ) {
            // One entry is listed per SortType value, with a checked box for the current one.
            // Picking an entry sends ChangeSortType first and then closes the menu through the
            // shared dismiss callback, clearing the parent's open flag.
            SortType.entries.forEach { sortType ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = sortType.text,
                            fontWeight = FontWeight.Bold
                        )
                    },
                    onClick = {
                        event(ArchiveVideoList.Event.ChangeSortType(sortType))
                        onDismissRequest()
                    },
                    leadingIcon = {
                        Icon(
                            painter = painterResource(
                                id = if (sortType == currentSortType) R.drawable.vk_ic_check_box_on else R.drawable.vk_ic_check_box_off
                            ),
                            contentDescription = null
                        )
                    },
                    // the currently selected sort type cannot be chosen again
                    enabled = sortType != currentSortType
                )
            }
        }
    }
}

@Composable
private fun ArchiveVideoList(
    list: ArchiveVideoItemList,
    observableBookmark: ArchiveVideoListObservableBookmark,
    event: (ArchiveVideoList.Event) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize()
    ) {
        // Keys from uniqueItemId let the list keep each row's state when a new sort reorders
        // items. Duplicate keys make LazyColumn throw. Each row observes its own bookmark by
        // gameId value, starting at null, so a row shows as not bookmarked until the flow first
        // emits.
        items(
            items = list.list,
            key = { it.uniqueItemId }
        ) { item ->
            val bookmark by observableBookmark.observe(item.gameId.value).collectAsStateWithLifecycle(initialValue = null)
            Item(
                item = item,
                bookmark = bookmark,
                event = event
            )
        }
    }
}

/**
 * The whole row is clickable and sends ShowPage with its item. The bookmark button inside handles
 * its own taps.
 */
@Composable
internal fun Item(
    item: ArchiveVideoItem,
    bookmark: ArchiveVideoListBookmarkItem?,
    event: (ArchiveVideoList.Event) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = {
                    event(
                        ArchiveVideoList.Event.ShowPage(
                            item = item
                        )
                    )
                }
            )
            .padding(vertical = 8.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The thumbnail takes 35% of the row width at a 16:9 ratio. On a 360dp-wide screen the
            // row is 344dp after its 8dp side padding, giving about 120dp wide by 68dp high.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .fillMaxWidth(0.35f)
                    .aspectRatio(1.7777778f)
            ) {
                // A placeholder image is used while the item is preparing. Otherwise a fixed
                // archive image is shown, with the title as its content description.
                Image(
                    painter = painterResource(
                        id = if (item.isPreparing) {
                            R.drawable.vk_image_vk_placeholder
                        } else R.drawable.vk_img_bookmark_archive
                    ),
                    contentDescription = item.title,
                    modifier = Modifier.fillMaxSize()
                )
            }
            Spacer(modifier = Modifier.width(8.dp))

            // The weight lets the text take whatever width is left between the thumbnail and the
            // bookmark button, so long titles wrap instead of pushing the button off screen.
            ArchiveVideoText(
                modifier = Modifier.weight(1f),
                item = item
            )

            // The row counts as bookmarked exactly when a bookmark item was observed. The toggle
            // event carries that current bookmark, which is null when there is none, alongside the
            // item.
            BookmarkToggleButton(
                isBookmarked = bookmark != null,
                onClick = { event(ArchiveVideoList.Event.ToggleBookmark(item = item, bookmark = bookmark)) }
            )
        }
    }
}

@Composable
private fun ArchiveVideoText(
    modifier: Modifier = Modifier,
    item: ArchiveVideoItem,
) {
    Column(
        modifier = modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Center
    ) {
        // An empty caption is skipped rather than drawn as a blank line, so the text block stays
        // vertically centred.
        if (item.caption.isNotEmpty()) {
            Text(
                text = item.caption,
                fontSize = 8.vkSp,
                color = colorResource(R.color.vk_dark_blue),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The title has no line limit, so long titles wrap and make the row taller.
        Text(
            text = item.title,
            fontSize = 12.vkSp,
            fontWeight = FontWeight.Bold,
            color = colorResource(R.color.vk_dark_blue),
            lineHeight = 14.vkSp,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The fixed archive tag and the item's date share one centred row under the title.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            VkTag(
                text = "見逃し動画",
                backgroundColor = VkColor.primary,
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = item.date,
                color = colorResource(R.color.vk_light_gray_color),
                fontSize = 10.vkSp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * The preview shows the public screen inside the app theme, with navigators from
 * rememberVkNavigators.
 */
@Composable
@Preview
fun PreviewArchiveVideoScreen() {
    VkTheme {
        ArchiveVideoListScreen(vkNavigators = rememberVkNavigators())
    }
}
