/*
 * Renders the screen for one VOD video group: a header, the group's videos with per-row bookmark
 * toggles, an error screen and a loading indicator. VodVideoGroupScreen gets the view model
 * through Hilt and collects its state. It also forwards lifecycle start and stop as screen-showing
 * events, sends the group id, and routes ShowVideo effects to the video navigator. The stateless
 * VodVideoGroup chooses between the error screen and VideoList, and every user action leaves as a
 * VodVideoGroup.Event passed to onEvent. Each row also subscribes to its own bookmark flow from
 * data.observableBookmark.
 */
package jp.co.vk.ui.vod.group

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.BookmarkToggleButton
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.common_compose.VkImage
import jp.co.vk.ui.common_compose.shimmerEffect
import jp.co.vk.ui.navigation.VideoScreenNavigator
import jp.co.vk.ui.navigation.VkNavigators
import jp.co.vk.ui.theme.SetDarkSystemBar
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.vod.common.item.VodVideoGroupItem
import jp.co.vk.ui.vod.common.item.VodVideoItem
import jp.co.vk.ui.vod.group.item.VodVideoBookmarkItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

@Composable
fun VodVideoGroupScreen(groupId: String, navigator: VkNavigators) {
    SetDarkSystemBar()

    val model: VodVideoGroupViewModel = hiltViewModel()
    // State is collected only while the lifecycle is at least STARTED, and each new value
    // recomposes VodVideoGroup below.
    val state by model.state.collectAsStateWithLifecycle()

    // The view model receives SetScreenShowing(true) on every lifecycle start and
    // SetScreenShowing(false) on every stop, so it sees repeated toggles when the screen goes to
    // the background and back.
    ObserveLifecycle(onStart = { model.event(VodVideoGroup.Event.SetScreenShowing(true)) }, onStop = { model.event(VodVideoGroup.Event.SetScreenShowing(false)) })

    // Each ShowVideo effect opens the video screen for the effect's videoId through the navigator
    // passed in by the caller.
    model.effect.collectInLaunchedEffect { effect ->
        when (effect) {
            is VodVideoGroupViewModel.Effect.ShowVideo -> navigator.videoNavigator(VideoScreenNavigator.Args(effect.videoId))
        }
    }

    // Keyed on groupId, so SetGroupId is sent on first composition and again only when a different
    // id arrives; recompositions with the same id do not resend it.
    LaunchedEffect(groupId) {
        // groupIdは常に値が設定されているので、nullチェックする必要が無い
        model.event(VodVideoGroup.Event.SetGroupId(groupId = groupId))
    }

    VodVideoGroup(state = state, onEvent = model::event)
}

/**
 * Error takes precedence over data, and null data without an error draws no content. The progress
 * indicator is emitted after the content regardless of isError, so it can appear together with the
 * error screen or the list.
 */
@Composable
private fun VodVideoGroup(state: VodVideoGroup.State, onEvent: (VodVideoGroup.Event) -> Unit) {
    if (state.isError) {
        VkErrorScreen(onRetry = { onEvent(VodVideoGroup.Event.Reload) })
    } else {
        state.data?.let { data ->
            VideoList(data = data, onEvent = onEvent)
        }
    }

    if (state.isLoading) {
        ProgressIndicatorLayout()
    }
}

/**
 * Returns without drawing anything when data.group is null. The header shows the count only for a
 * non-empty group, e.g. five videos give "（5件）". An empty video list is drawn as ten shimmer
 * placeholders, so an empty group looks the same as the loading skeleton.
 */
@Composable
internal fun VideoList(data: VodVideoGroup.Data, onEvent: (VodVideoGroup.Event) -> Unit) {
    val group = data.group ?: return
    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = group.name,
                modifier = Modifier
                    .weight(1f),
                color = colorResource(id = R.color.vk_dark_blue),
                fontSize = 14.vkSp,
                fontWeight = FontWeight.Bold
            )
            if (group.videos.isNotEmpty()) {
                Text(
                    text = "（${group.videos.size}件）",
                    color = colorResource(id = R.color.vk_dark_blue),
                    fontSize = 14.vkSp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        HorizontalDivider()
        LazyColumn {
            if (group.videos.isNotEmpty()) {
                // Compose requires the keys given here to be distinct within the list, so two
                // videos sharing a uniqueKey would fail at runtime.
                items(
                    count = group.videos.size,
                    key = { index -> group.videos[index].uniqueKey },
                    contentType = { null },
                ) { index ->
                    val item = group.videos[index]
                    // Each row subscribes to its own bookmark flow using the raw string of its
                    // video id. The initial null draws the row as unbookmarked until the flow
                    // emits, and a later null emission switches it back.
                    val bookmarkItem by data.observableBookmark.observe(videoId = item.videoId.value).collectAsStateWithLifecycle(initialValue = null)
                    Item(item, bookmarkItem, onEvent)
                    HorizontalDivider()
                }
            } else {
                // Placeholders have no keys because they carry no data and are replaced as a whole
                // once videos arrive.
                items(10) {
                    Placeholder()
                }
            }
        }
    }
}

/**
 * The whole row is clickable and sends TapVideo with the row's item. The thumbnail takes 35% of
 * the row width at 16:9, the title is cut with an ellipsis after three lines and the body after
 * two.
 */
@Composable
internal fun Item(item: VodVideoItem, bookmarkItem: VodVideoBookmarkItem?, onEvent: (VodVideoGroup.Event) -> Unit) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .clickable(enabled = true, onClick = { onEvent(VodVideoGroup.Event.TapVideo(item)) })
        .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    )
    {
        VkImage(item.thumbnailUrl, item.title, modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .fillMaxWidth(0.35f)
            .aspectRatio(16f/9f),
            contentScale = ContentScale.Fit,
            placeholderResId = R.drawable.vk_image_vk_placeholder
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = item.title,
                color = VkColor.mainText,
                fontSize = 12.vkSp,
                fontWeight = FontWeight.Bold,
                lineHeight = 15.vkSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            Text(
                text = item.body,
                color = VkColor.subText,
                fontSize = 11.vkSp,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
        // Bookmarked state is derived only from whether a bookmark item is present. The toggle
        // event carries the current bookmarkItem, which is null when unbookmarked, together with
        // the video.
        BookmarkToggleButton(isBookmarked = bookmarkItem != null, onClick = {
            onEvent(
                VodVideoGroup.Event.ToggleBookmarkRegistration(
                    item = item,
                    bookmark = bookmarkItem
                )
            )
        })
    }
}

/**
 * Mirrors the layout of Item, with the same 35%-wide 16:9 box, followed by two 20dp shimmer bars
 * in place of the title and body.
 */
@Composable
internal fun Placeholder() {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(Modifier
            .fillMaxWidth(0.35f)
            .aspectRatio(16f / 9f)
            .shimmerEffect()
        )
        Spacer(modifier = Modifier.width(8.dp))
        Column(modifier = Modifier.weight(1f)) {
            Box(Modifier
                .fillMaxWidth()
                .height(20.dp)
                .shimmerEffect()
            )
            Spacer(modifier = Modifier.height(8.dp))
            Box(Modifier
                .fillMaxWidth()
                .height(20.dp)
                .shimmerEffect()
            )
        }
    }
}

/**
 * Five videos with distinct ids exercise long titles, long bodies and a non-URL thumbnail string.
 * The header name repeats a four-character text ten times to test wrapping against the count.
 */
@Composable
@Preview(showBackground = true)
fun PreviewVodVideoGroupScreen() {
    val dummy = VodVideoItem(
        groupId = "1",
        groupTitle = "",
        date = "",
        caption = "",
        thumbnailUrl = "",
        videoId = VkVideoId("1")!!,
        title = "テストタイトル",
        body = "",
    )
    VkTheme {
        val items = listOf(
            dummy.copy(videoId = VkVideoId("1")!!),
            dummy.copy(videoId = VkVideoId("a")!!, body = "あいうえお"),
            dummy.copy(videoId = VkVideoId("3")!!, title = "０".repeat(50)),
            dummy.copy(videoId = VkVideoId("2")!!, thumbnailUrl = "あいうえお", title = "０".repeat(50)),
            dummy.copy(videoId = VkVideoId("4")!!, title = "０".repeat(50), body = "あいうえお".repeat(10)),
        )
        val group = VodVideoGroupItem(id = "1", name = "ああああ".repeat(10), videos = items)
        // Emits a bookmark only for id "1", so only the first row shows as bookmarked. The other
        // flows complete without emitting and their rows keep the initial null.
        val observableBookmark = object : VodVideoGroupObservableBookmark {
            override fun observe(videoId: String): Flow<VodVideoBookmarkItem?> {
                return flow {
                    if (videoId == "1") {
                        emit(VodVideoBookmarkItem(videoId))
                    }
                }
            }
        }
        val data = VodVideoGroup.Data(group = group, observableBookmark = observableBookmark)
        VideoList(data = data, onEvent = {})
    }
}

/**
 * With group null, VideoList returns early and no list is drawn. Any error or loading output here
 * depends on State's default values for its other fields.
 */
@Composable
@Preview(showBackground = true)
fun PreviewVodVideoGroupScreenNoItem() {
    val observableBookmark = object : VodVideoGroupObservableBookmark {
        override fun observe(videoId: String): Flow<VodVideoBookmarkItem?> {
            return emptyFlow()
        }
    }
    val data = VodVideoGroup.Data(group = null, observableBookmark = observableBookmark)

    VkTheme {
        VodVideoGroup(state = VodVideoGroup.State(data = data), onEvent = {})
    }
}
