/*
 * Shows a scrolling screen with three fixed category links and, under a divider, one block of
 * prefecture chips per region that the view model supplies. Every tap, on a link or a chip, only
 * sends a TapButton event with a URL and title to the view model. The screen forwards each
 * OpenPage effect it gets back to the web-view navigator. Page visibility and resume/pause state
 * are reported to the view model as two separate events. The previews render one button and one
 * row with no-op handlers.
 */
package jp.co.vk.ui.area_and_school

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.flowlayout.FlowRow
import jp.co.garriren.fenberex.core.coroutine.collectInLaunchedEffect
import jp.co.garriren.fenberex.core.ui.ObserveLifecycle
import jp.co.vk.ui.R
import jp.co.vk.ui.area_and_school.AreaAndSchoolViewModel.Event
import jp.co.vk.ui.navigation.WebViewNavigator
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun AreaAndSchoolScreen(
    navigateTo: WebViewNavigator,
    modifier: Modifier = Modifier,
) {
    // Both values come from composition locals, so they follow whatever ancestor provides them
    // rather than anything this screen sets.
    val isPageVisible = LocalAreaAndSchoolVisibilityComposition.current
    val contentPadding = LocalAreaAndSchoolContentPaddingComposition.current
    val viewModel: AreaAndSchoolViewModel = hiltViewModel()
    val regions by viewModel.regions.collectAsStateWithLifecycle()
    // Keyed on isPageVisible, the effect runs on first composition and again only when the value
    // changes, so the view model gets one SetPageShow per change rather than one per
    // recomposition.
    LaunchedEffect(isPageVisible) {
        viewModel.event(Event.SetPageShow(isPageVisible))
    }
    // Resume sends true and pause sends false, so the view model learns about the screen going to
    // the background separately from page visibility.
    ObserveLifecycle(
        onResume = {
            viewModel.event(Event.SetScreenShow(true))
        },
        onPause = {
            viewModel.event(Event.SetScreenShow(false))
        }
    )

    // Navigation happens only here: taps never call navigateTo directly, so a URL is opened only
    // when the view model emits OpenPage for it.
    viewModel.effect.collectInLaunchedEffect { effect ->
        when (effect) {
            is AreaAndSchoolViewModel.Effect.OpenPage -> {
                navigateTo.invoke(effect.url)
            }
        }
    }

    // Horizontal padding comes from the caller's modifier chain, while top and bottom insets come
    // from the provided contentPadding.
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        contentPadding = contentPadding,
    ) {
        item {
            SearchField()
        }

        // The category buttons, the divider and every region row all sit in one lazy item, so the
        // list composes them as a single block instead of one item per region.
        item {
            Spacer(modifier = Modifier.height(height = 16.dp))
            CategoryButton(
                title = "選手権・選抜大会の戦績",
                event = viewModel::event,
                url = "https://scores.example/koshien/stats/"
            )
            Spacer(modifier = Modifier.height(height = 8.dp))
            CategoryButton(
                title = "ランキング",
                event = viewModel::event,
                url = "https://scores.example/koshien/ranking/"
            )
            Spacer(modifier = Modifier.height(height = 8.dp))
            CategoryButton(
                title = "大会アーカイブ",
                event = viewModel::event,
                url = "https://scores.example/koshien/game/"
            )

            Spacer(modifier = Modifier.height(height = 16.dp))
            HorizontalDivider(
                modifier = Modifier.height(height = 1.dp),
            )
            Spacer(modifier = Modifier.height(height = 16.dp))
            // The list is redrawn whenever the regions state emits; an empty list leaves nothing
            // below the divider.
            regions.forEach { regionData ->
                RegionRow(
                    region = regionData.name,
                    prefectureList = regionData.prefectures,
                    event = viewModel::event
                )
            }
        }
    }
}

/**
 * Draws a bold region title and wraps its prefecture chips into rows with 8dp between chips and
 * between rows.
 */
@Composable
fun RegionRow(
    region: String,
    prefectureList: List<JapanPrefecture>,
    modifier: Modifier = Modifier,
    event: (Event) -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        Text(
            text = region,
            color = colorResource(
                id = R.color.vk_dark_blue
            ),
            fontSize = 16.vkSp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = modifier.height(height = 12.dp))

        FlowRow(
            modifier = modifier.fillMaxWidth(),
            mainAxisSpacing = 8.dp,
            crossAxisSpacing = 8.dp
        ) {
            // Each chip clips before painting its background, so the background gets rounded
            // corners. The click handler sits before the padding, so the 12dp vertical padding is
            // part of the tap area. Chips are at least 80dp wide, and wider if the name needs it.
            prefectureList.forEach { prefecture ->
                Text(
                    text = prefecture.prefectureName,
                    modifier = modifier
                        .defaultMinSize(
                            minWidth = 80.dp
                        )
                        .clip(shape = RoundedCornerShape(size = 4.dp))
                        .background(color = VkColor.inactiveBackground)
                        .clickable {
                            // The chip sends the prefecture's own page URL and name, which lets
                            // the view model handle it like a category button.
                            event.invoke(
                                Event.TapButton(
                                    url = prefecture.pageUrl,
                                    title = prefecture.prefectureName
                                )
                            )
                        }
                        .padding(vertical = 12.dp),
                    color = colorResource(
                        id = R.color.vk_dark_blue
                    ),
                    fontSize = 12.vkSp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
        Spacer(modifier = modifier.height(height = 12.dp))
    }
}

@Composable
fun CategoryButton(
    modifier: Modifier = Modifier,
    title: String,
    event: (Event) -> Unit,
    url: String,
) {
    // The whole 48dp row is clickable. SpaceBetween pushes the title to the left edge and the
    // arrow to the right.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape = RoundedCornerShape(4.dp))
            .background(color = VkColor.inactiveBackground)
            .height(height = 48.dp)
            .clickable {
                // The arguments are positional, with url first and then title, so their order must
                // match the TapButton constructor.
                event.invoke(Event.TapButton(url, title))
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = modifier.padding(start = 16.dp),
            color = colorResource(id = R.color.vk_dark_blue),
            fontSize = 12.vkSp,
            fontWeight = FontWeight.Bold
        )

        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = "Icon",
            modifier = modifier.padding(end = 16.dp)
        )
    }
}

@Preview
@Composable
fun PreviewCategoryButton() {
    // The empty URL and the no-op handler mean a tap in the preview sends nothing.
    VkTheme {
        CategoryButton(
            title = "選手権・選抜大会の戦績",
            event = {},
            url = ""
        )
    }
}

@Preview
@Composable
fun PreviewRegionRow() {
    VkTheme {
        // take(2) uses the first two JapanPrefecture entries in declaration order as sample chips.
        RegionRow(
            region = "北海道・東北",
            prefectureList = JapanPrefecture.values().take(2),
            event = {},
        )
    }
}
