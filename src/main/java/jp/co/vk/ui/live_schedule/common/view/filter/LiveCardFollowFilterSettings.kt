/*
 * Draws a full-width column of filter settings for the followed-games list. FilterAndScore gets
 * the caller's flags and callbacks, plus the follow filter icon and its own fixed label. The
 * selected regions and schools show through FilterList below only when the list is not empty. The
 * composable keeps no state, and the caller updates isFilterOpen and isScoreVisible through the
 * callbacks.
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
fun LiveCardFollowFilterSettings(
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
        // Arguments are positional, so their order must track FilterAndScore's parameters. The two
        // Boolean flags could be swapped without a compile error.
        FilterAndScore(
            isFilterOpen,
            isScoreVisible,
            onScoreVisibilityChanged,
            R.drawable.vk_ic_follow_filter,
            "地域・学校を変更する",
            onOpenFilterChooser,
        )
        // An empty filter list skips both the 8 dp spacer and FilterList, leaving only the header
        // row.
        if (filterList.isNotEmpty) {
            Spacer(Modifier.height(8.dp))
            FilterList(filterList)
        }
    }
}

@Preview()
@Composable
fun PreviewLiveCardFollowFilterSettings() {
    VkTheme {
        // The preview shows scores visible and the filter closed, with two regions and two schools
        // to exercise the non-empty branch.
        LiveCardFollowFilterSettings(
            isScoreVisible = true,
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
