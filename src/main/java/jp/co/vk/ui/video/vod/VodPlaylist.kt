/*
 * Renders a group of videos as a list of rows, each with a thumbnail, a title, a category tag and
 * a bookmark toggle. VodPlayList lays short groups out directly and longer ones in a fixed-height
 * lazy list, with a divider between rows and one more after the list. Row taps and bookmark clicks
 * go to the caller's event callback. Bookmark state is not read from the item: each row subscribes
 * to observableBookmark by video id. A preview shows a four-item group and an eight-item group,
 * backed by a fake bookmark source.
 */
package jp.co.vk.ui.video.vod

import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.co.vk.ui.common_compose.BookmarkToggleButton
import jp.co.vk.ui.common_compose.VkImage
import jp.co.vk.ui.common_compose.VkTag
import jp.co.vk.ui.common_compose.WatchingFilter
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.video.vod.item.VodBookmarkItem
import jp.co.vk.ui.video.vod.item.VodVideoDetailItem
import jp.co.vk.ui.video.vod.item.VodVideoGroupItem
import kotlinx.coroutines.flow.flow

@Composable
fun VodPlayList(
    item: VodVideoGroupItem,
    observableBookmark: VodObservableBookmark,
    event: (Vod.Event) -> Unit,
) {

    // The divider is skipped after the last row, and the trailing divider below the list replaces
    // it. With 4 items, rows 0, 1 and 2 get dividers, plus the trailing one, for 4 lines in total.
    val lastIndex = remember(item) { item.lastIndex }
    // Groups of up to four rows are emitted into the parent's layout as they are. Larger groups
    // get their own 380dp scrolling list. That bounded height is what lets a vertical LazyColumn
    // sit inside a vertically scrolling parent, such as the preview's LazyColumn.
    if (item.size <= 4) {
        item.forEachIndexed { i, vodVideoDetailItem ->
            Item(
                item = vodVideoDetailItem,
                observableBookmark = observableBookmark,
                onEvent = event
            )
            if (i != lastIndex) {
                HorizontalDivider()
            }
        }
        HorizontalDivider()
    } else {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(380.dp),
        ) {
            itemsIndexed(
                item,
                key = { _, item -> item.uniqueKey }) { i, detailItem ->
                Item(
                    item = detailItem,
                    observableBookmark = observableBookmark,
                    onEvent = event
                )
                if (i != lastIndex) {
                    HorizontalDivider()
                }
            }
        }
        HorizontalDivider()
    }
}

@Composable
private fun Item(
    item: VodVideoDetailItem,
    observableBookmark: VodObservableBookmark,
    onEvent: (Vod.Event) -> Unit,
) {

    // The padding is applied after clickable, so the tappable area and its ripple include the 8dp
    // padding around the row.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onEvent(Vod.Event.TapVideoItem(item))
            }
            .padding(8.dp),
    ) {
        // The thumbnail takes 35% of the row width at a 16:9 ratio. The clip comes first so the
        // rounded corners cut the image and the overlay.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .fillMaxWidth(0.35f)
                .aspectRatio(16f / 9f)
        ) {
            // The image model is null when others is null.
            VkImage(
                model = item.others?.thumbnailUrl,
                contentDescription = item.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
                placeholderResId = jp.co.vk.ui.R.drawable.vk_image_vk_placeholder,
            )
            // This is the later child of the Box, so it draws over the thumbnail. A null others
            // counts as not playing.
            WatchingFilter(
                visible = item.others?.isPlaying == true,
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        // The weight gives the text column only the width left after the thumbnail, the spacer and
        // the bookmark button. Long titles therefore ellipsize instead of pushing the button out
        // of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.title,
                color = if (item.others?.isPlaying == true) {
                    colorResource(id = jp.co.vk.ui.R.color.vk_blue)
                } else {
                    colorResource(id = jp.co.vk.ui.R.color.vk_dark_blue)
                },
                fontSize = 14.vkSp,
                fontWeight = FontWeight.Bold,
                lineHeight = 17.vkSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Spacer(modifier = Modifier.height(4.dp))

            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val category = item.others?.category
                // A null or empty category falls back to a fixed label on a yellow background. Any
                // other category is shown as its own text on dark blue.
                if (category.isNullOrEmpty()) {
                    VkTag(
                        text = "企画動画",
                        textColor = colorResource(id = jp.co.vk.ui.R.color.vk_white_1),
                        backgroundColor = colorResource(id = jp.co.vk.ui.R.color.vk_tag_yellow_color),
                    )
                } else {
                    VkTag(
                        text = category,
                        textColor = colorResource(id = jp.co.vk.ui.R.color.vk_white_1),
                        backgroundColor = colorResource(id = jp.co.vk.ui.R.color.vk_dark_blue),
                    )
                }

            }
        }
        VodBookmarkToggleButton(
            item = item,
            observableBookmark = observableBookmark,
            onEvent = onEvent,
        )
    }
}
@Composable
private fun VodBookmarkToggleButton(
    item: VodVideoDetailItem,
    observableBookmark: VodObservableBookmark,
    onEvent: (Vod.Event) -> Unit,
) {

    // Each row collects the bookmark flow for its own video id in a lifecycle-aware way. It starts
    // at null, so the button shows as not bookmarked until the flow emits.
    val observe =
        observableBookmark.observe(item.videoId)
            .collectAsStateWithLifecycle(initialValue = null)
    val vodBookmarkItem = observe.value
    // onClick reads observe.value when the click happens, so the event carries the latest
    // bookmark, or null when there is none.
    BookmarkToggleButton(
        isBookmarked = vodBookmarkItem != null,
        onClick = {
            onEvent(
                Vod.Event.ToggleBookmarkRegistration(
                    item = item,
                    bookmark = observe.value,
                    isInList = true,
                ),
            )
        },
    )
}
@Preview
@Composable
private fun PreviewVideoItemList() {

    // The title is repeated 50 times to exercise the two-line ellipsis.
    val tempItem = VodVideoDetailItem(
        videoId = "1",
        title = "タイトル".repeat(50),
        others = VodVideoDetailItem.Others(
            groupId = "",
            thumbnailUrl = "",
            category = "カテゴリ",
            date = "2023年1月1日",
            description = "説明".repeat(120),
            shareUrl = "",
        )
    )
    // The fake source emits one bookmark for id "1" and then completes, and emits nothing for any
    // other id. Every preview row copies tempItem's videoId "1", so all of them show as
    // bookmarked.
    val observableBookmark = object : VodObservableBookmark {
        override fun observe(videoId: String) = flow {
            if (videoId == "1") {
                emit(VodBookmarkItem("abc"))
            }
        }
    }
    VkTheme {
        LazyColumn {
            item {
                // Four items take the eager path. The third item exercises the playing overlay and
                // blue title, and the fourth exercises the empty-category fallback tag.
                VodPlayList(
                    item = VodVideoGroupItem(
                        listOf(
                            tempItem.copy(videoId = "1"),
                            tempItem.copy(title = "あああ"),
                            tempItem.copy(others = tempItem.others!!.copy(isPlaying = true)),
                            tempItem.copy(others = tempItem.others.copy(category = "")),
                        )
                    ),
                    observableBookmark = observableBookmark
                ) {
                }
            }
            item {
                // A blank line of text that separates the two previews.
                Text(
                    text = "　",
                )
            }
            item {
                // Eight items exceed four, so this preview takes the 380dp lazy-list path.
                VodPlayList(
                    item = VodVideoGroupItem(
                        listOf(
                            tempItem.copy(videoId = "1"),
                            tempItem.copy(title = "あああ"),
                            tempItem.copy(others = tempItem.others!!.copy(isPlaying = true)),
                            tempItem.copy(others = tempItem.others.copy(category = "")),
                            tempItem.copy(videoId = "1"),
                            tempItem.copy(title = "あああ"),
                            tempItem.copy(others = tempItem.others.copy(isPlaying = true)),
                            tempItem.copy(others = tempItem.others.copy(category = "")),
                        )
                    ),
                    observableBookmark = observableBookmark
                ) {
                }
            }
        }
    }
}
