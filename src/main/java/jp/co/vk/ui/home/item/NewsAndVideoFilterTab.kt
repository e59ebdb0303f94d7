/*
 * Draws a tab row from a NewsAndVideoTabSelection: the tab at selectedTabIndex gets a blue
 * underline, the tab equal to selected gets blue text and cannot be clicked, and tapping any other
 * tab sends a ChangeSwitchList event. The composable keeps no state of its own, so the highlight
 * only moves when the caller passes in a new selection after handling the event. The preview
 * supplies a remembered selection and a handler that ignores the event.
 */
package jp.co.vk.ui.home.item

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.home.Home
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun NewsAndVideoFilterTab(
    modifier: Modifier = Modifier,
    categoryTitle: String,
    filterTabSelection: NewsAndVideoTabSelection?,
    event: (Home.Event) -> Unit,
) {
    // A null selection draws nothing at all, not even an empty row.
    if (filterTabSelection == null) return
    TabRow(
        selectedTabIndex = filterTabSelection.selectedTabIndex,
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp),
        containerColor = colorResource(id = R.color.vk_white_1),
        indicator = { tabPositions ->
            tabPositions.getOrNull(filterTabSelection.selectedTabIndex)?.let {
                // getOrNull skips the underline instead of crashing when the index is out of
                // range; with two tabs, index 2 gives null and no indicator is drawn.
                TabRowDefaults.SecondaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(it),
                    height = 2.dp,
                    color = colorResource(id = R.color.vk_blue),
                )
            }
        },
        divider = {},
    ) {
        // The underline follows selectedTabIndex, while text colour and clickability follow
        // selected, so both fields must point at the same tab or the two highlights split.
        filterTabSelection.tabs.forEach { tab ->
            val selected = filterTabSelection.selected
            // Identity comparison (===) matches only the very same instance, so tabs must be the
            // shared instances rather than copies.
            val isNewsTab = tab === NewsAndVideoTab.News
            val isSelectedTab = tab === selected
            // Disabling the current tab stops a second tap from sending the same switch event
            // again.
            val isEnabled = !isSelectedTab
            Box(
                modifier = Modifier
                    .height(50.dp)
                    .clickable(enabled = isEnabled) {
                        // Any tab other than News is sent as VodCategory, so a third tab type
                        // would also switch to the category list.
                        if (isNewsTab) {
                            event(Home.Event.ChangeSwitchList(HomeSwitchList.Type.News))
                        } else {
                            event(Home.Event.ChangeSwitchList(HomeSwitchList.Type.VodCategory))
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Text uses the same blue as the underline when selected and gray otherwise.
                    Text(
                        // The news tab shows its own title, the other tab shows the category title
                        text = if (isNewsTab) tab.title else categoryTitle,
                        color = if (isSelectedTab) colorResource(id = R.color.vk_blue) else colorResource(
                            id = R.color.vk_gray_5
                        ),
                        fontSize = 14.vkSp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewNewsAndVideoTab(
    @PreviewParameter(NewsAndVideoTabPreviewParamProvider::class) param: NewsAndVideoTabSelection,
) {
    VkTheme {
        // This state is never reassigned, so the preview always shows the selection from the
        // parameter provider.
        var filterTabSelection by remember {
            mutableStateOf(
                param
            )
        }
        // The handler matches the event but changes no state, so tapping in the preview leaves the
        // tabs unchanged.
        val event = remember {
            { event: Home.Event ->
                when (event) {
                    is Home.Event.ChangeSwitchList -> {
                        val type = HomeSwitchList.Type.News
                    }

                    else -> {}
                }
            }
        }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The fixed literal becomes the label of every tab that is not News.
            NewsAndVideoFilterTab(
                categoryTitle = "企画動画",
                filterTabSelection = filterTabSelection,
                event = event,
            )
        }
    }
}
