/*
 * Draws the live schedule's filter tabs from a FilterTabSelection, sending a SelectFilterTab event
 * when a tab other than the selected one is tapped. The composable keeps no selection state of its
 * own. The caller must pass in a new selection for the highlight to move, as the preview does by
 * copying its remembered state with the tapped tab.
 */
package jp.co.vk.ui.live_schedule.common.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.TabPosition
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.live_schedule.LiveSchedule
import jp.co.vk.ui.live_schedule.common.item.FilterTab
import jp.co.vk.ui.live_schedule.common.item.FilterTabSelection
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun LiveCardFilterTab(
    modifier: Modifier = Modifier,
    filterTabSelection: FilterTabSelection?,
    event: (LiveSchedule.Event) -> Unit,
) {
    // A null selection draws nothing at all, not even an empty row or divider.
    val selection = filterTabSelection ?: return
    TabRow(
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp),
        selectedTabIndex = selection.selectedTabIndex,
        containerColor = colorResource(id = R.color.vk_white_1),
        indicator = { tabPositions: List<TabPosition> ->
            tabPositions.getOrNull(selection.selectedTabIndex)?.let {
                // Drawn only when selectedTabIndex names an existing tab position; getOrNull skips
                // the underline for any index outside the list instead of throwing.
                TabRowDefaults.SecondaryIndicator(
                    Modifier.tabIndicatorOffset(it),
                    height = 2.dp,
                    color = colorResource(R.color.vk_blue)
                )
            }
        },
        divider = { HorizontalDivider(color = colorResource(R.color.vk_gray_0), thickness = (0.5).dp) },
    ) {
        // Tabs are drawn in list order. Each tab's text colour and click state come from comparing
        // it with selection.selected, while the underline position comes from selectedTabIndex.
        selection.tabs.forEach { tab ->
            val isSelected = tab == selection.selected
            // The 50dp box sits inside the 52dp row. Clicks are disabled on the selected tab, so
            // tapping it again sends no event.
            Box(
                modifier = Modifier
                    .height(50.dp)
                    .clickable(enabled = isSelected.not()) { event(LiveSchedule.Event.SelectFilterTab(tab)) },
                contentAlignment = Alignment.Center
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only the Follow tab gets a tinted favourite icon, followed by an 8dp gap.
                    // The icon has no content description because the title text follows it.
                    if (tab == FilterTab.Follow) {
                        Icon(
                            painterResource(R.drawable.vk_ic_white_favorite),
                            contentDescription = null,
                            tint = colorResource(R.color.vk_yellow_color),
                        )
                        Spacer(Modifier.width(8.dp))
                    }
                    // The title is blue when selected and gray otherwise, bold at 14 in the
                    // theme's vkSp unit.
                    Text(
                        text = tab.title,
                        color = if (isSelected) colorResource(R.color.vk_blue) else colorResource(R.color.vk_gray_5),
                        fontSize = 14.vkSp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewLiveCardFilterTab(
    @PreviewParameter(LiveCardFilterTabPreviewParamProvider::class) param: FilterTabSelection
) {
    VkTheme {
        // Remembered state stands in for the screen's owner of the selection, so taps in the
        // interactive preview redraw the row.
        var state: FilterTabSelection by remember { mutableStateOf(param) }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LiveCardFilterTab(
                filterTabSelection = state,
                event = {
                    when (it) {
                        is LiveSchedule.Event.SelectFilterTab -> {
                            // Only SelectFilterTab is handled here. copy replaces the selected tab
                            // and keeps the tab list, and every other event is ignored.
                            state = state.copy(selected = it.tab)
                        }
                        else -> Unit
                    }
                }
            )
        }
    }
}
