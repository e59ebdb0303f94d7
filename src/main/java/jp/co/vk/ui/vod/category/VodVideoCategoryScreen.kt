/*
 * Renders the VOD category screen in Compose. The public entry point reads state from a Hilt view
 * model. It forwards page visibility and lifecycle resume/pause to the view model as events, and
 * maps the view model's one-shot effects to the navigation callbacks. The private overload then
 * shows one of three things: a loading indicator, an error screen, or the content. The content is
 * a LazyColumn with a zero-height anchor, the category row slot, an optional top banner, the
 * groups that have videos, and optional bottom and schedule banners. Banners skip the disk cache,
 * and an HTTP failure records the URL in a shared map so that banner stays hidden.
 */
package jp.co.vk.ui.vod.category

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.network.HttpException
import coil.request.CachePolicy
import coil.request.ImageRequest
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.common_compose.VkImage
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.vod.category.item.VodCategoryItem
import jp.co.vk.ui.vod.category.item.VodVideoGroupListItem
import jp.co.vk.ui.vod.common.item.VodVideoGroupItem
import jp.co.vk.ui.vod.common.item.VodVideoItem

/**
 * VOD動画カテゴリー一覧画面
 *
 */
@Composable
fun VodVideoCategoryScreen(
    onShowVideoGroupDetail: OnShowVideoGroupDetail,
    onShowVideo: OnShowVideo,
) {
    // Visibility comes from a composition local rather than a parameter, and it is the key of the
    // LaunchedEffect below.
    val isPageVisible = LocalVodCategoryVisibilityComposition.current
    val viewModel: VodVideoCategoryViewModel = hiltViewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on isPageVisible, so the effect runs once on first composition and again on every
    // change, sending SetPageShow each time.
    LaunchedEffect(key1 = isPageVisible) {
        viewModel.event(VodVideoCategory.Event.SetPageShow(isPageVisible))
    }
    // Lifecycle resume and pause send SetScreenShow true and false, a second signal that is
    // separate from page visibility.
    ObserveLifecycle(onResume = {
        viewModel.event(VodVideoCategory.Event.SetScreenShow(true))
    }, onPause = {
        viewModel.event(VodVideoCategory.Event.SetScreenShow(false))
    })
    // Each effect becomes a navigation callback: ShowGroupDetail passes its groupId and ShowVideo
    // passes its videoId.
    viewModel.effect.collectInLaunchedEffect {
        when (it) {
            is VodVideoCategoryViewModel.Effect.ShowGroupDetail -> onShowVideoGroupDetail(it.groupId)
            is VodVideoCategoryViewModel.Effect.ShowVideo -> onShowVideo(it.videoId)
        }
    }
    // Hands the collected state and the view model's event function to the stateless overload.
    VodVideoCategoryScreen(
        state = state,
        event = viewModel::event,
    )
}

@Composable
private fun VodVideoCategoryScreen(
    state: VodVideoCategory.State,
    event: (VodVideoCategory.Event) -> Unit,
) {
    val density = LocalDensity.current
    // Starts at IntSize.Zero and is converted to Dp only when VodCategory calls headerHeight, so
    // an IntSize.Zero header gives 0.dp.
    var headerSize by remember { mutableStateOf(IntSize.Zero) }
    state.run {
        // The order of checks matters: loading wins over error, and a null data also shows the
        // error screen. The content branch therefore only runs with non-null data. Retry sends
        // RefreshData.
        if (isLoading) {
            ProgressIndicatorLayout()
        } else if (isError || data == null) {
            VkErrorScreen(onRetry = { event(VodVideoCategory.Event.RefreshData) })
        } else {
            Column(modifier = Modifier.fillMaxSize()) {
                VodCategory(
                    data = data,
                    event = event,
                    headerHeight = { with(density) { headerSize.height.toDp() } }
                )
            }
        }
    }
}

/**
 * カテゴリー一覧項目
 *
 * @param selectedItem 選択されたカテゴリー
 * @param items カテゴリー一覧
 */
@Composable
internal fun VodCategoryList(
    modifier: Modifier = Modifier,
    items: List<VodCategoryItem>,
    selectedItem: VodCategoryItem,
    event: (VodVideoCategory.Event) -> Unit,
) {
    // The gradient keeps the top of the row opaque and fades the bottom to fully transparent, so
    // content behind it shows through at the lower edge.
    LazyRow(
        modifier = modifier
            .background(
                Brush.verticalGradient(
                    listOf(
                        colorResource(R.color.vk_white_1),
                        colorResource(R.color.vk_white_1),
                        colorResource(R.color.vk_white_1).copy(alpha = 0.95f),
                        colorResource(R.color.vk_white_1).copy(alpha = 0f),
                    )
                )
            )
            .fillMaxWidth(),
        contentPadding = PaddingValues(start = 12.dp, top = 16.dp, end = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Items are keyed by category id, and LazyRow keys must be unique, so a duplicate id
        // throws. CategoryListItemContent's result is invoked with the item scope and index.
        items(items.size, key = { items[it].id }) { index ->
            CategoryListItemContent(items, event, selectedItem).invoke(this, index)
        }
    }
}

@Composable
private fun VodCategory(
    modifier: Modifier = Modifier,
    data: VodVideoCategory.Data,
    event: (VodVideoCategory.Event) -> Unit,
    headerHeight: () -> Dp,
) {
    // The top padding adds the header height to the composition local's top padding. The bottom
    // padding uses only the local's bottom value.
    val paddingValues = LocalVodCategoryContentPaddingComposition.current
    // Remembered once per entry of VodCategory into composition, so a banner's memory cache key,
    // for example "url#123456", changes each time the list is composed anew. This forces a fresh
    // load while the disk cache is off.
    val cachedTime = remember { SystemClock.uptimeMillis().toString() }
    // Maps a banner URL to true after an HTTP load error. It is keyed by URL, so two banners with
    // the same URL are hidden together.
    val dismissTracker = remember { mutableStateMapOf<String, Boolean>() }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            top = paddingValues.calculateTopPadding() + headerHeight(),
            bottom = paddingValues.calculateBottomPadding()
        ),
    ) {
        // Zero-height first item placed ahead of every other row.
        item { LazyScrollManager() }
        // Category row slot, built from the whole data and the event callback.
        item { with(VodCategoryListSlot(data, event)) { Content() } }
        data.topBannerImageUrl?.also {
            item(key = "category_banner_top") {
                VodCategoryBanner(
                    imageUrl = it,
                    cachedTime = cachedTime,
                    hiddenHeight = 16.dp,
                    hasHiddenHeight = dismissTracker[it] == true,
                    onHiddenAction = { dismissTracker[it] = true },
                )
            }
        }
        // Groups with no videos are dropped before indexing, so they never show a bare title. Keys
        // come from uniqueKey and must be unique.
        data.category.groupList.groups.filter { it.videos.isNotEmpty() }.also {
            items(it.size, key = { index -> it[index].uniqueKey }) { index ->
                VodVideoGroup(it[index], event)
            }
        }
        // Bottom banner, placed after the groups, with the same dismissal handling as the top
        // banner.
        data.bottomBannerImageUrl?.also {
            item(key = "category_banner_bottom") {
                VodCategoryBanner(
                    imageUrl = it,
                    cachedTime = cachedTime,
                    hiddenHeight = 16.dp,
                    hasHiddenHeight = dismissTracker[it] == true,
                    onHiddenAction = { dismissTracker[it] = true },
                )
            }
        }
        // Schedule banner, always last when present, with the same dismissal handling as the
        // others.
        data.scheduleImageUrl?.also {
            item(key = "category_banner_schedule") {
                VodCategoryBanner(
                    imageUrl = it,
                    cachedTime = cachedTime,
                    hiddenHeight = 16.dp,
                    hasHiddenHeight = dismissTracker[it] == true,
                    onHiddenAction = { dismissTracker[it] = true },
                )
            }
        }
    }
}

/**
 * カテゴリー一覧画面用のバナー
 *
 * @param imageUrl バナー画像URL
 * @param cachedTime キャッシュ無効化用のパラメータ
 * @param hiddenHeight バナー上部の余白の高さ
 * @param hasHiddenHeight trueの場合は何も表示しない
 * @param onHiddenAction 画像取得でHTTPエラーが発生した場合のアクション
 */
@Composable
private fun VodCategoryBanner(
    imageUrl: String,
    cachedTime: String,
    hiddenHeight: Dp,
    hasHiddenHeight: Boolean,
    onHiddenAction: () -> Unit
) {
    // Reset to true whenever imageUrl changes, because remember is keyed on the URL.
    var isVisible by remember(key1 = imageUrl) { mutableStateOf(true) }
    // Returning before the Spacer means a hidden banner takes no height at all, not even the 16.dp
    // gap.
    if (hasHiddenHeight || !isVisible) return
    Spacer(modifier = Modifier.height(hiddenHeight))
    // The memory cache key pairs the URL with cachedTime, and the disk cache is off. Any load
    // error hides this banner locally. Only an HttpException also calls onHiddenAction, so other
    // failures hide it only until its remembered state is recreated.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(imageUrl)
            .diskCachePolicy(CachePolicy.DISABLED)
            .memoryCacheKey("${imageUrl}#${cachedTime}")
            .crossfade(true)
            .build(),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        onError = { state: AsyncImagePainter.State.Error ->
            if (state.result.throwable is HttpException) onHiddenAction()
            isVisible = false
        },
        contentScale = ContentScale.FillWidth,
    )
}

/**
 * 動画グループ
 *
 * @param group グループ詳細
 * @param event イベント通知
 */
@Composable
internal fun VodVideoGroup(group: VodVideoGroupItem, event: (VodVideoCategory.Event) -> Unit) {
    // Title row, then a horizontal row of at most four video cards.
    Column(modifier = Modifier.fillMaxWidth()) {
        // タイトル
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp))
                .clickable { event(VodVideoCategory.Event.ShowGroupDetail(group)) }
                .padding(horizontal = 8.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // weight(1f) lets the name take the remaining width and ellipsize to one line, so the
            // chevron is never pushed off.
            Text(
                group.name,
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.vk_dark_blue),
                fontSize = 13.vkSp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The group name doubles as the chevron's content description.
            Icon(Icons.Filled.ChevronRight, group.name)
        }

        // 動画
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // With an empty list the row emits no items but still occupies the layout.
            if (group.videos.isNotEmpty()) {
                // Caps the row at the first four videos. The preview's seven-video group shows
                // four.
                val videos = group.videos.take(4)
                items(videos.size, key = { videos[it].uniqueKey }) { index ->
                    VideoItem(videos[index], event)
                }
            }
        }
    }
}

/**
 * 一覧動画
 *
 * @param video 動画
 */
@Composable
internal fun VideoItem(video: VodVideoItem, event: (VodVideoCategory.Event) -> Unit) {
    // Cards have a fixed 174.dp width, so the 16:9 thumbnail is 174 × 9 / 16 = 97.875.dp tall.
    Column(
        modifier = Modifier
            .width(174.dp)
            .clip(RoundedCornerShape(4.dp))
            .clickable { event(VodVideoCategory.Event.ShowVideo(video)) }
    ) {
        VkImage(
            model = video.thumbnailUrl,
            contentDescription = video.title,
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .fillMaxWidth()
                .aspectRatio(16f / 9f),
            contentScale = ContentScale.Fit,
            placeholderResId = R.drawable.vk_image_vk_placeholder
        )
        Spacer(modifier = Modifier.height(4.dp))
        // An empty caption is drawn at alpha 0 instead of being removed, so it still reserves a
        // line and cards with and without captions stay aligned.
        Text(
            modifier = Modifier.alpha(if (video.caption.isNotEmpty()) 1f else 0f),
            text = video.caption,
            color = colorResource(R.color.vk_dark_blue),
            fontSize = 10.vkSp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // minLines and maxLines are both 2, so every title block has the same height whether the
        // title is short or long.
        Text(
            text = video.title,
            color = colorResource(R.color.vk_dark_blue),
            fontSize = 14.vkSp,
            fontWeight = FontWeight.Bold,
            lineHeight = 17.vkSp,
            overflow = TextOverflow.Ellipsis,
            minLines = 2,
            maxLines = 2,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The badge only appears for a non-empty category. When it is absent, the date starts
            // at the left edge.
            if (video.category.isNotEmpty()) {
                Text(
                    modifier = Modifier
                        .background(
                            colorResource(R.color.vk_dark_blue),
                            RoundedCornerShape(2.dp)
                        )
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    text = video.category,
                    color = colorResource(R.color.vk_white_1),
                    fontSize = 8.vkSp,
                    fontWeight = FontWeight.Bold
                )
            }
            // weight(1f) gives the date the rest of the row after the badge, ellipsized to one
            // line.
            Text(
                modifier = Modifier.weight(1f),
                text = video.date,
                color = colorResource(R.color.vk_gray_6),
                fontSize = 8.vkSp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

@Preview
@Composable
fun PreviewVodVideoGroup() {
    // The !! asserts the id factory returned non-null for this fixed input.
    val dummy = VodVideoItem(
        groupId = "1",
        groupTitle = "",
        thumbnailUrl = "",
        videoId = VkVideoId.invoke("1")!!,
        caption = "",
        date = "2022年01月01日",
        category = "",
        title = "テストタイトル",
        body = "本文",
    )
    VkTheme {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                dummy.run {
                    // Seven videos exercise the four-item cap. The first copy uses a 32-character
                    // category and a 25-character title to show badge and title overflow.
                    VodVideoGroup(
                        group = VodVideoGroupItem(
                            id = "1",
                            name = "グループ1",
                            videos = listOf(
                                copy(
                                    videoId = VkVideoId.invoke("1")!!,
                                    caption = "おおおお",
                                    category = "０".repeat(32),
                                    title = "あいうえお".repeat(5),
                                ),
                                copy(videoId = VkVideoId.invoke("2")!!, caption = "え"),
                                copy(),
                                copy(),
                                copy(),
                                copy(),
                                copy()
                            )
                        ),
                        event = {},
                    )
                    // The empty group still draws its title row here, because filtering out empty
                    // groups happens only in VodCategory.
                    VodVideoGroup(
                        group = VodVideoGroupItem(
                            id = "1",
                            name = "グループ2",
                            videos = listOf()
                        ),
                        event = {},
                    )
                }
            }
            // Declared after the Column in the Box, so it draws on top of the groups at TopStart.
            // The item with id "1" is selected.
            VodCategoryList(
                items = listOf(
                    VodCategoryItem(
                        id = "1",
                        title = "タイトル1",
                        groupList = VodVideoGroupListItem(emptyList())
                    ),
                    VodCategoryItem(
                        id = "2",
                        title = "タイトル2",
                        groupList = VodVideoGroupListItem(emptyList())
                    ),
                ),
                selectedItem = VodCategoryItem(
                    id = "1",
                    title = "タイトル1",
                    groupList = VodVideoGroupListItem(emptyList())
                ),
                event = {},
            )
        }
    }
}

/**
 * The first item of the category list: a zero-height anchor above the category row.
 */
@Composable
internal fun LazyScrollManager() {
    // Being 0.dp tall, it leaves the following items starting exactly at the list's top content
    // padding.
    Spacer(modifier = Modifier.height(0.dp))
}
