/*
 * Draws a full-width column of filter settings for the all-games list. The top row comes from
 * FilterAndScore, which gets the caller's filter-open and score-visibility flags, the score
 * callback, the local filter icon, a fixed label and the open-chooser callback. The current
 * filters from FilterList appear below that row only when some are set. The composable holds no
 * state, so the caller owns both flags and updates them through the callbacks.
 */
package jp.co.vk.ui.live_schedule.common.view.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.live_schedule.common.item.GameCardFilterList
import jp.co.vk.ui.live_schedule.common.item.SchoolInfoList
import jp.co.vk.ui.live_schedule.common.item.RegionInfoList
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.common_compose.SchoolInfo
import jp.co.vk.ui.common_compose.RegionInfo
import jp.co.vk.ui.theme.VkTheme

@Composable
fun LiveCardAllFilterSettings(
    modifier: Modifier = Modifier,
    isScoreVisible: Boolean,
    onScoreVisibilityChanged: (Boolean) -> Unit,
    onOpenFilterChooser: () -> Unit,
    isFilterOpen: Boolean,
    filterList: GameCardFilterList,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Arguments are passed by position, so their order must match FilterAndScore's parameters.
        // Swapping the two Boolean flags would still compile.
        FilterAndScore(
            isFilterOpen,
            isScoreVisible,
            onScoreVisibilityChanged,
            R.drawable.vk_ic_local_filter,
            "試合を絞り込む",
            onOpenFilterChooser,
        )
        // With an empty filter list, neither the spacer nor FilterList is emitted, so no 8 dp gap
        // is left under the header.
        if (filterList.isNotEmpty) {
            Spacer(Modifier.height(8.dp))
            FilterList(filterList)
        }
    }
}

@Preview()
@Composable
fun PreviewLiveCardAllFilterSettings() {
    VkTheme {
        // The preview has score hidden and filter closed, with two regions and two schools so that
        // the non-empty branch renders.
        LiveCardAllFilterSettings(
            isScoreVisible = false,
            onScoreVisibilityChanged = {},
            isFilterOpen = false,
            onOpenFilterChooser = {},
            filterList = GameCardFilterList(
                RegionInfoList(listOf(RegionInfo.NHOKKAIDO, RegionInfo.ETOKYO)),
                SchoolInfoList(listOf(SchoolInfo(VkSchoolId(1), "山田高校"), SchoolInfo(VkSchoolId(2), "鈴木高校"))),
            ),
        )
    }
}
