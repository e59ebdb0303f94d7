/*
 * Shows home-screen banners in one of two layouts chosen by how many there are. With more than
 * two, it shows a centred, snapping strip that seems endless and moves on to the next banner every
 * few seconds. With one or two, it shows a fixed row. Both layouts draw each item through Banner.
 * Every click goes through onClickBanner to the TargetHandler, tagged as coming from a banner.
 */
package jp.co.vk.ui.home.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay
import jp.co.vk.ui.BuildConfig
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.VkImage
import jp.co.vk.ui.home.BannerItemList
import jp.co.vk.ui.home.TargetHandler
import jp.co.vk.ui.home.item.BannerItem
import jp.co.vk.ui.theme.VkTheme

/**
 * Fraction of the available width given to one banner; the pager and the row layout both use it.
 */
private const val bannerContainerWidthRatio = 0.46666667f

@Composable
fun BannerArea(list: BannerItemList, targetHandler: TargetHandler) {
    // Three or more banners use the looping pager; one or two fit side by side in a static row.
    if (list.size > 2) {
        BannerPager(bannerList = list, onClick = { onClickBanner(targetHandler, it) })
    } else {
        RowBanner(
            bannerList = list,
            onClick = { item ->
                onClickBanner(targetHandler, item)
            }
        )
    }
}

private fun onClickBanner(handler: TargetHandler, item: BannerItem) {
    // Forwards the item's type, target and label with From.Banner, so the handler can tell these
    // clicks from clicks elsewhere on the home screen.
    handler.invoke(
        item.type,
        item.target,
        "",
        item.label,
        TargetHandler.From.Banner,
    )
}

@Composable
fun BannerPager(
    modifier: Modifier = Modifier,
    bannerList: BannerItemList,
    onClick: (BannerItem) -> Unit
) {
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        val containerWidth = maxWidth
        // With maxWidth 360.dp, bannerWidth is 168.dp, bannerHeight is about 51.8.dp, and
        // offsetInDp is 180 - 84 = 96.dp, the gap that centres one banner.
        val bannerWidth = this.bannerWidth()
        val bannerHeight = bannerHeight()
        val offsetInDp = containerWidth / 2 - bannerWidth / 2

        val density = LocalDensity.current
        val offsetInPx: Float = with(density) { offsetInDp.toPx() }
        // The list holds size * 1000 items and starts at size * 500, its middle, so the user can
        // scroll far either way. With four banners, the start index 2000 maps to banner 0. The
        // negative offset pulls that item right by offsetInPx so it sits centred.
        val listState = rememberLazyListState(
            initialFirstVisibleItemIndex = bannerList.size * 500,
            // Set offset so that our first element will in the center.
            initialFirstVisibleItemScrollOffset = -(offsetInPx.toInt())
        )

        val flingBehavior = rememberSnapFlingBehavior(lazyListState = listState)

        // Holds the index of the last automatic scroll. Writing a new value changes the effect
        // key, so the effect is cancelled and relaunched, and this repeats the three-second
        // advance indefinitely.
        val previousMiddleID = remember { mutableIntStateOf(0) }
        LaunchedEffect(
            previousMiddleID.intValue,
            bannerList.size
        ) {
            // The list size is also a key, so a changed banner list restarts the timer with the
            // new count.
            bannerPagerScroll(listState, offsetInPx, previousMiddleID)
        }

        // Define LazyRow with state and flingBehavior
        LazyRow(
            state = listState,
            flingBehavior = flingBehavior,
        ) {
            // Each index maps to banner index % size. The key includes the full index, so repeated
            // banners still get distinct keys, for example "1_5" and "1_9" with four banners.
            items(
                count = bannerList.size * 1000,
                key = { index -> "${index % bannerList.size}_$index" }
            ) {
                Banner(
                    bannerList[it % bannerList.size],
                    modifier.height(bannerHeight).width(bannerWidth)
                        .aspectRatio(bannerWidth.value / bannerHeight.value),
                    onClick
                )
                // The 6.dp spacer sits inside each item, so snapping and centring measure the
                // banner plus its gap.
                Spacer(modifier.width(6.dp))
            }
        }
    }
}

@Composable
fun RowBanner(
    bannerList: BannerItemList,
    onClick: (BannerItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // The 12.dp padding shrinks the parent, so the percent widths below are taken from the padded
    // width.
    ConstraintLayout(
        modifier
            .fillMaxWidth()
            .padding(12.dp)
    ) {
        // A single banner is linked to all four parent edges, which centres it in the row.
        if (bannerList.size == 1) {
            val (banner1) = createRefs()
            Banner(
                bannerList[0],
                modifier
                    .constrainAs(banner1) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        height = BannerItem.bannerAspectRatio()
                        width = Dimension.percent(bannerContainerWidthRatio)
                    },
                onClick
            )
        } else {
            val (banner1, banner2) = createRefs()
            Banner(
                bannerList[0],
                modifier
                    .constrainAs(banner1) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        // Linking banner1's end to banner2's start, and banner2's start back to
                        // banner1's end, forms a horizontal chain. The 6.dp margin keeps a gap
                        // between the two.
                        end.linkTo(banner2.start, 6.dp)
                        height = BannerItem.bannerAspectRatio()
                        width = Dimension.percent(bannerContainerWidthRatio)
                    },
                onClick
            )
            Banner(
                bannerList[1],
                modifier
                    .constrainAs(banner2) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(banner1.end)
                        end.linkTo(parent.end)
                        height = BannerItem.bannerAspectRatio()
                        width = Dimension.percent(bannerContainerWidthRatio)
                    },
                onClick
            )
        }
    }
}

@Composable
private fun Banner(
    item: BannerItem,
    modifier: Modifier = Modifier,
    onClick: (BannerItem) -> Unit = {}
) {
    // Clipping comes before clickable, so the click ripple stays inside the rounded corners. The
    // border is drawn with the same 4.dp shape so it follows the clip. FillBounds stretches the
    // image to the modifier's exact size.
    VkImage(
        model = item.image.url,
        contentDescription = "banner_image",
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .clickable(onClick = { onClick(item) })
            .border(
                1.dp,
                color = colorResource(id = R.color.vk_banner_border_light_gray_color),
                shape = RoundedCornerShape(4.dp)
            ),
        contentScale = ContentScale.FillBounds
    )
}

/**
 * Derived from the width, so the banner keeps one fixed proportion on any screen width.
 */
private fun BoxWithConstraintsScope.bannerHeight(): Dp {
    return bannerWidth() * 0.30857143f
}

private fun BoxWithConstraintsScope.bannerWidth(): Dp {
    return (maxWidth * bannerContainerWidthRatio)
}

@Preview(name = "snap-banner")
@Composable
fun PreviewBannerPager() {
    VkTheme {
        // Four labels exceed two, so this preview exercises the pager path, which otherwise only
        // BannerArea selects.
        BannerPager(
            modifier = Modifier
                .background(color = Color.Black)
                .fillMaxWidth(),
            bannerList = previewDummyBannerItemList(listOf("1", "2", "3", "4")),
            onClick = {}
        )
    }
}

@Preview(name = "2-banners")
@Composable
fun PreviewRowBanner() {
    VkTheme {
        RowBanner(
            bannerList = previewDummyBannerItemList(listOf("1", "2")),
            modifier = if (BuildConfig.DEBUG) {
                Modifier
                    .background(Color.Gray)
                    .width(600.dp)
            } else Modifier.fillMaxWidth(),
            onClick = {}
        )
    }
}

/**
 * Moves the endless banner strip on to the next banner after a pause, centring it; the new middle
 * index relaunches the effect that calls this.
 */
private suspend fun bannerPagerScroll(
    listState: LazyListState,
    offsetInPx: Float,
    previousMiddleID: MutableIntState,
) {
    delay(3000)
    // The next item after the one currently first visible. After a manual swipe the advance
    // continues from wherever the user left the strip.
    val next = listState.firstVisibleItemIndex + 1
    try {
        // Uses the same negative offset as the initial state, so the target banner lands centred
        // rather than at the left edge.
        listState.animateScrollToItem(next, -offsetInPx.toInt())
    } finally {
        // In finally, so the key is still written when the animation is interrupted, and the
        // effect can launch again.
        previousMiddleID.intValue = next
    }
}

/**
 * Banners with the given labels and no image, for the previews.
 */
private fun previewDummyBannerItemList(labels: List<String>): BannerItemList =
    BannerItemList(labels.map { BannerItem(label = it) })
