/*
 * Draws the filter and score controls for live game cards in Compose and keeps no state of its
 * own. FilterAndScore shows an optional filter button and a score switch, and it passes taps and
 * toggles straight back through the caller's lambdas. The public FilterList turns a
 * GameCardFilterList into counts and comma-joined name strings. It hands each non-empty group to
 * the private FilterList overload, which draws one labelled row. The two previews wrap each public
 * entry point in VkTheme with fixed sample data.
 */
package jp.co.vk.ui.live_schedule.common.view.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.co.vk.ui.R
import jp.co.vk.ui.live_schedule.common.item.GameCardFilterList
import jp.co.vk.ui.live_schedule.common.item.SchoolInfoList
import jp.co.vk.ui.live_schedule.common.item.RegionInfoList
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.common_compose.SchoolInfo
import jp.co.vk.ui.common_compose.RegionInfo
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

/**
 * The switch is controlled: it shows scoreVisible as given and only reports the new value through
 * onScoreVisibilityChanged, so the caller must store that value and pass it back in, or the switch
 * will not move.
 */
@Composable
fun FilterAndScore(
    showFilterButton: Boolean = true,
    scoreVisible: Boolean,
    onScoreVisibilityChanged: (Boolean) -> Unit,
    filterIconRes: Int,
    filterButtonText: String,
    onOpenFilterChooser: () -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When showFilterButton is false, only the weighted spacer and the score toggle remain, so
        // the toggle still sits at the right end.
        if (showFilterButton) {
            // The clip comes before background and clickable, so both the white fill and the press
            // ripple follow the rounded corners. Padding comes after clickable, so the whole
            // padded area takes taps.
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(4.dp))
                    .background(color = colorResource(R.color.vk_white_1))
                    .clickable(onClick = onOpenFilterChooser)
                    .padding(horizontal = 16.dp)
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // contentDescription reuses the button label, which is also drawn as text beside
                // the icon.
                Icon(
                    painter = painterResource(id = filterIconRes),
                    contentDescription = filterButtonText,
                    tint = VkColor.active,
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = filterButtonText,
                    color = VkColor.active,
                    fontSize = 12.vkSp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        // weight(1f) takes all leftover width in the outer Row, pushing the filter button to the
        // start and the score label and switch to the end.
        Spacer(modifier = Modifier.weight(1f))

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "スコア表示",
                color = VkColor.mainText,
                fontSize = 12.vkSp,
                fontWeight = FontWeight.Medium,
            )

            Spacer(modifier = Modifier.width(8.dp))

            // Both thumb states use the same white resource, and both borders are transparent, so
            // only the track colour (active or inactive) shows whether scores are on.
            Switch(
                checked = scoreVisible,
                onCheckedChange = onScoreVisibilityChanged,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = colorResource(id = R.color.vk_white_1),
                    checkedTrackColor = VkColor.active,
                    checkedBorderColor = Color.Transparent,
                    uncheckedThumbColor = colorResource(id = R.color.vk_white_1),
                    uncheckedTrackColor = VkColor.inactive,
                    uncheckedBorderColor = Color.Transparent,
                ),
            )
        }
    }
}

@Composable
fun FilterList(filterList: GameCardFilterList) {
    // The count covers the whole list, while the names string below keeps only the first ten; for
    // example, 12 regions show as "地域（12）" next to just ten names.
    val regionTotalCount = filterList.regionList.size
    // Keyed on the list, so the joined string is rebuilt only when a different list value arrives,
    // not on every recomposition.
    val regionNameList = remember(filterList.regionList) {
        filterList.regionList.map { it.title }.take(10).joinToString(", ")
    }

    val schoolTotalCount = filterList.schoolList.size
    val schoolNameList = remember(filterList.schoolList) {
        filterList.schoolList.map { it.displayName }.take(10).joinToString(", ")
    }

    // The divider is shown only when both regions and schools are listed
    val isSingleLineShow by remember(regionTotalCount, schoolTotalCount) {
        derivedStateOf {
            regionTotalCount > 0 && schoolTotalCount > 0
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp))
            .background(color = colorResource(R.color.vk_white_1)),
    ) {
        // An empty list hides its row entirely; if both lists are empty, the Column draws no rows.
        if (regionTotalCount > 0) {
            FilterList(
                regionTotalCount,
                regionNameList,
                "地域",
            )
        }
        if (isSingleLineShow) {
            HorizontalDivider(color = VkColor.divider)
        }
        if (schoolTotalCount > 0) {
            FilterList(
                schoolTotalCount,
                schoolNameList,
                "学校",
            )
        }
    }
}

@Composable
private fun FilterList(
    totalCount: Int,
    nameList: String,
    title: String,
) {
    // Title and count are joined with full-width parentheses; for example, title "学校" and count 2
    // give "学校（2）".
    val filterText = remember(totalCount) { "${title}（$totalCount）" }
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label takes a quarter of the row's available width, and the names text fills what is
        // left on a single line, ending in an ellipsis if it is too long.
        Text(
            text = filterText,
            modifier = Modifier.fillMaxWidth(0.25f),
            color = VkColor.mainText,
            fontSize = 12.vkSp,
            fontWeight = FontWeight.Bold,
        )

        Text(
            text = nameList,
            color = VkColor.active,
            fontSize = 10.vkSp,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Preview with the score switch on and the default showFilterButton, so the filter button is
 * visible.
 */
@Preview
@Composable
fun PreviewFilterAndScore() {
    VkTheme {
        FilterAndScore(
            scoreVisible = true,
            onScoreVisibilityChanged = {},
            filterIconRes = R.drawable.icon_calendar,
            filterButtonText = "選択対象の日程",
            onOpenFilterChooser = {},
        )
    }
}

@Preview
@Composable
fun PreviewFilterList() {
    VkTheme {
        // The sample has two regions and two schools, so both rows and the divider between them
        // appear.
        FilterList(
            filterList = GameCardFilterList(
                RegionInfoList(listOf(RegionInfo.NHOKKAIDO, RegionInfo.ETOKYO)),
                SchoolInfoList(listOf(SchoolInfo(VkSchoolId(1), "山田高校"), SchoolInfo(VkSchoolId(2), "鈴木高校"))),
            ),
        )
    }
}
