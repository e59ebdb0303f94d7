/*
 * Shows a horizontally paged carousel of CarouselResponse items in a box of ratio 1.7777778, which
 * is 16:9. CarouselPager owns the PagerState, and a coroutine effect advances it every 5250 ms
 * while there is more than one item. A dot indicator reads the same state, so the dots follow both
 * automatic and swiped page changes. Each page is drawn by Carousel, which sends taps to the
 * TargetHandler with the item's titleItem data, tagged as coming from the carousel.
 */
package jp.co.vk.ui.home.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import jp.co.vk.service.remote.api.message.CarouselResponse
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.VkImage
import jp.co.vk.ui.home.TargetHandler
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.milliseconds
import java.util.concurrent.CancellationException

@Composable
fun CarouselPager(
    modifier: Modifier = Modifier,
    carouselList: List<CarouselResponse>,
    onClick: TargetHandler
) {
    // An empty list draws nothing. No pager state, effect or box is created, so the caller's
    // modifier takes up no space.
    if (carouselList.isEmpty()) {
        return
    }

    // pageCount is a lambda, so the pager asks for the current list size each time instead of
    // holding a fixed count.
    val pagerState = rememberPagerState(pageCount = {
        carouselList.size
    })

    // The retryId is only read as an effect key. Incrementing it is how the auto-scroll loop gets
    // restarted.
    val retryId = remember { mutableIntStateOf(0) }
    // The catch bumps retryId when a drag interrupts animateScrollToPage while the effect itself is
    // still active. The changed key relaunches the effect, so the 5250 ms wait starts over.
    // A change in list size also restarts it. The exception is rethrown so that cancellation still
    // completes.
    LaunchedEffect(retryId.intValue, carouselList.size) {
        // With zero or one page there is nothing to rotate. The effect ends here and runs again
        // only when a key changes, for example when the list grows to two.
        if (carouselList.size <= 1) {
            return@LaunchedEffect
        }
        try {
            while (isActive) {
                delay(5250.milliseconds)
                // targetPage is used rather than currentPage, so a scroll that is still in flight
                // counts as already arrived. The modulo wraps the last page back to the first:
                // with 3 items and targetPage 2, (2 + 1) % 3 = 0.
                val nextPage = (pagerState.targetPage + 1) % carouselList.size
                // This call suspends until the animation finishes, so each 5250 ms wait starts
                // only after the previous scroll has settled.
                pagerState.animateScrollToPage(nextPage)
            }
        } catch (e: CancellationException) {
            // Changing the key relaunches the auto-scroll effect
            if (isActive) {
                retryId.intValue += 1
            }
            throw e
        }
    }
    // The aspect ratio fixes the height from the width. The pager and the indicator are stacked in
    // this box, with the dots drawn over the images.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1.7777778f),
        contentAlignment = Alignment.TopStart
    ) {
        HorizontalPager(
            state = pagerState,
            modifier
                .fillMaxWidth()
        ) { page ->
            val carousel = carouselList[page]

            Carousel(
                carousel,
                handler = onClick
            )
        }

        // Like the effect's early exit, the dots are left out for a single item.
        if (carouselList.size > 1) {
            HorizontalPagerIndicator(
                Modifier
                    .padding(vertical = 8.dp)
                    .align(Alignment.BottomCenter),
                pagerState
            )
        }
    }

}

@Composable
private fun HorizontalPagerIndicator(
    modifier: Modifier = Modifier,
    state: PagerState
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Draws one 8 dp dot per page. Because currentPage is read here, the indicator recomposes
        // whenever it changes, and only that page's dot uses the white color.
        repeat(state.pageCount) { page ->
            val color = if (state.currentPage == page) {
                colorResource(R.color.vk_white_1).copy(alpha = 0.7f)
            } else {
                colorResource(R.color.vk_gray_6).copy(alpha = 0.7f)
            }
            Box(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .background(color, shape = CircleShape)
                    .size(8.dp)
            )
        }
    }

}

@Composable
private fun Carousel(
    response: CarouselResponse,
    modifier: Modifier = Modifier,
    handler: TargetHandler
) {
    Box(
        modifier
            .fillMaxWidth()
            .clickable {
                // The whole page is the click target. The handler gets the titleItem's type,
                // target and label, an empty string in the third position, and the Carousel
                // origin.
                handler(
                    response.titleItem.type,
                    response.titleItem.target,
                    "",
                    response.titleItem.label,
                    TargetHandler.From.Carousel
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Crop scaling fills the full width and trims any overflow instead of letterboxing the
        // image.
        VkImage(
            response.thumbnailUrl, "thumbnail_image_url", modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop
        )

        // A caption made only of whitespace counts as empty and gets no overlay. The trimmed text
        // is used only for this check; the untrimmed caption is what gets displayed.
        if (response.caption.trim().isNotEmpty()) {
            // The vertical gradient runs from transparent to 70% black behind the caption,
            // darkening the bottom of the image so the white text stays readable.
            Column(
                modifier
                    .align(Alignment.BottomStart)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.7f),
                            )
                        )
                    ),
                Arrangement.Top,
                Alignment.Start
            ) {
                Text(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    text = response.caption,
                    color = colorResource(id = R.color.vk_white_1),
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.vkSp
                )
                // The 20 dp spacer sits below the text inside the gradient, which lifts the
                // caption off the bottom edge.
                Spacer(modifier = modifier.height(20.dp))
            }
        }
    }
}

@PreviewLightDark
@Composable
fun PreviewCarouselPager() {
    VkTheme {
        Surface {
            // Three items are enough for the preview to show both the dot indicator and the
            // auto-scroll effect. Every item has empty strings in its other fields.
            CarouselPager(
                carouselList = listOf(
                    CarouselResponse(
                        "",
                        "https://picsum.photos/seed/picsum/1200/677.jpg",
                        ""
                    ),
                    CarouselResponse(
                        "",
                        "https://picsum.photos/seed/picsum/1200/677.jpg",
                        ""
                    ),
                    CarouselResponse(
                        "",
                        "https://picsum.photos/seed/picsum/1200/677.jpg",
                        ""
                    ),
                ),
                onClick = { _, _, _, _, _ ->

                }
            )
        }
    }
}
