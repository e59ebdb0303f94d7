/*
 * Renders the news tab as a list of article cards fed by a Hilt-provided view model, with loading,
 * error, empty and pull-to-refresh states. The public entry composable collects the view model's
 * state and forwards page visibility from a composition local and resume/pause lifecycle changes
 * to the view model as events. It then hands plain state and an event callback to a private
 * overload, which chooses between a spinner and the article component. Taps on an article send a
 * tap event first and then open the article's URL through the navigator.
 */
package jp.co.vk.ui.news

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.ArticleListPlaceholder
import jp.co.vk.ui.common_compose.ProgressIndicatorLayout
import jp.co.vk.ui.common_compose.VkErrorScreen
import jp.co.vk.ui.common_compose.VkImage
import jp.co.vk.ui.navigation.WebViewNavigator
import jp.co.vk.ui.news.item.ArticleItem
import jp.co.vk.ui.news.state.NewsScreenDataState
import jp.co.vk.ui.news.state.NewsScreenState
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
internal fun NewsScreen(navigator: WebViewNavigator) {
    val isPageVisible = LocalNewsVisibilityComposition.current
    val viewModel = hiltViewModel<NewsViewModel>()
    val state = viewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the visibility value, so the effect runs once on first composition and again each
    // time the page becomes shown or hidden, sending the current value each time.
    LaunchedEffect(key1 = isPageVisible) {
        viewModel.event(News.Event.SetPageShow(isPageVisible))
    }

    // Lifecycle resume and pause give the view model a screen-shown flag that is separate from the
    // page-visible flag sent above, so it receives both signals independently.
    ObserveLifecycle(
        onResume = { viewModel.event(News.Event.SetScreenShow(true)) },
        onPause = { viewModel.event(News.Event.SetScreenShow(false)) },
    )

    // Passes the current state value and the view model's event function down, so everything below
    // depends only on state and callbacks, not on the view model.
    NewsScreen(
        navigator = navigator,
        state = state.value,
        onEvent = viewModel::event,
    )
}

@Composable
private fun NewsScreen(
    navigator: WebViewNavigator,
    state: NewsScreenState,
    onEvent: (News.Event) -> Unit,
) {
    // Null data means there is nothing to show yet, so only the full-screen progress indicator is
    // drawn.
    when (val data = state.data) {
        null -> ProgressIndicatorLayout()
        else -> NewsComponent(
            onClick = {
                onEvent(News.Event.TapNews(url = it.destinationUrl, title = it.title))
                navigator.invoke(it.destinationUrl)
            },
            data = data,
            event = onEvent,
        )
    }
}

@Composable
internal fun NewsComponent(
    onClick: (ArticleItem) -> Unit,
    data: NewsScreenDataState,
    event: (News.Event) -> Unit,
) {
    // Holds the Column's last measured size, starting at zero, so the empty placeholder has no top
    // offset until the first measurement arrives.
    var size by remember { mutableStateOf(IntSize.Zero) }
    Column(modifier = Modifier.fillMaxSize().onSizeChanged { size = it }) {
        when {
            // An error flag takes precedence over any items; retry sends the same Reload event
            // that pull-to-refresh uses.
            data.articleList.isError -> VkErrorScreen(
                onRetry = {
                    event(News.Event.Reload)
                },
            )
            else -> {
                ArticleList(
                    onClick = onClick,
                    state = data,
                    event = event,
                    size = size,
                )
                // Placed after the list in the same Column while the loading flag is true, so the
                // list stays composed and the indicator appears below it.
                if (data.articleList.canShowLoading) ProgressIndicatorLayout()
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ArticleList(
    onClick: (ArticleItem) -> Unit,
    state: NewsScreenDataState,
    event: (News.Event) -> Unit,
    size: IntSize,
) {
    // Both this state and the indicator below read the same refreshing flag; pulling only sends
    // Reload, and the spinner stops when the view model's state reports refreshing as false.
    val pullRefreshState = rememberPullRefreshState(refreshing = state.articleList.isRefreshing(), onRefresh = {
        event(News.Event.Reload)
    })

    // Only the top and bottom of the provided padding are applied, as list content padding, so the
    // first and last rows can scroll clear of surrounding bars.
    val paddingValues = LocalNewsContentPaddingComposition.current

    Box(modifier = Modifier.pullRefresh(pullRefreshState)) {
        val articles = state.articleList.items
        when {
            // A null or empty item list falls through to the placeholder, which is pushed down by
            // half the measured height; for example, a 1600 px tall Column gives 800 px converted
            // to dp.
            !articles.isNullOrEmpty() -> LazyColumn(
                contentPadding = PaddingValues(
                    top = paddingValues.calculateTopPadding(),
                    bottom = paddingValues.calculateBottomPadding(),
                ),
            ) {
                // Adds 8 dp of space above the first article, inside the content padding.
                item {
                    Spacer(modifier = Modifier.height(8.dp))
                }
                itemsIndexed(articles) { index, item ->
                    // Every sixth article is shown as a large card
                    if (index % 6 == 0) {
                        // With indices 0, 6 and 12 taking this branch, the first article is always
                        // the large card and up to five compact rows follow each one.
                        MainNewsItem(
                            onClick = onClick,
                            article = item,
                        )
                        // Each article, large or compact, is followed by an inset divider,
                        // including the last one.
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 8.dp))
                    } else {
                        NewsItem(
                            onClick = onClick,
                            article = item,
                        )
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 8.dp))
                    }
                }
            }
            else -> ArticleListPlaceholder(
                contentPadding = PaddingValues(top = with(LocalDensity.current) { (size.height / 2).toDp() }),
            )
        }
        // Declared last in the Box, so it is drawn above the list, centred at the top.
        PullRefreshIndicator(
            modifier = Modifier.align(Alignment.TopCenter),
            refreshing = state.articleList.isRefreshing(),
            state = pullRefreshState,
        )
    }
}

/**
 * Large card: a full-width 16:9 image above a bold title limited to two lines with an ellipsis,
 * then the date, all clickable with 8 dp padding.
 */
@Composable
fun MainNewsItem(
    modifier: Modifier = Modifier,
    onClick: (ArticleItem) -> Unit,
    article: ArticleItem,
) {
    Column(
        modifier = modifier
            .clickable { onClick(article) }
            .padding(8.dp),
    ) {
        NewsImageCard(enabled = true, imageUrl = article.imageUrl)
        Spacer(modifier = modifier.height(8.dp))
        Text(
            text = article.title,
            color = colorResource(id = R.color.vk_dark_blue),
            fontSize = 14.vkSp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        Spacer(modifier = modifier.height(4.dp))
        Text(
            text = article.date,
            color = colorResource(id = R.color.vk_light_gray_color),
            fontSize = 10.vkSp,
        )
    }
}

/**
 * Compact row: a narrow image beside a column with a title of up to three lines and a single-line
 * date, vertically centred and clickable across the full width.
 */
@Composable
fun NewsItem(
    modifier: Modifier = Modifier,
    onClick: (ArticleItem) -> Unit,
    article: ArticleItem,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick(article) }
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Passing false selects the 35 percent width, so the image takes about a third of the row
        // and the text takes the rest.
        NewsImageCard(enabled = false, imageUrl = article.imageUrl)
        Spacer(modifier = modifier.width(8.dp))
        Column {
            Text(
                text = article.title,
                color = colorResource(id = R.color.vk_dark_blue),
                fontSize = 14.vkSp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
            Spacer(modifier = modifier.height(4.dp))
            Text(
                text = article.date,
                color = colorResource(id = R.color.vk_light_gray_color),
                fontSize = 10.vkSp,
                maxLines = 1,
            )
        }
    }
}

/**
 * The flag selects the width fraction, full width or 35 percent, and the fixed 16:9 ratio derives
 * the height; for example, a 320 dp width gives 180 dp. Fit scaling over a black background leaves
 * black bars around images of other shapes, and the same placeholder drawable is shown while
 * loading and on error.
 */
@Composable
fun NewsImageCard(
    enabled: Boolean,
    modifier: Modifier = Modifier,
    imageUrl: String,
) {
    VkImage(
        model = imageUrl,
        contentDescription = "NewsImage",
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(Color.Black)
            .fillMaxWidth(if (enabled) 1f else 0.35f)
            .aspectRatio(16 / 9f),
        contentScale = ContentScale.Fit,
        placeholderResId = R.drawable.vk_image_vk_placeholder,
        errorResId = R.drawable.vk_image_vk_placeholder,
    )
}

@Preview(showBackground = true)
@Composable
fun PreviewArticleList() {
    VkTheme {
    }
}
