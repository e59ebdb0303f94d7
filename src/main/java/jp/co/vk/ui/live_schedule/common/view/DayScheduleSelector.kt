/*
 * Draws a horizontally scrolling row of day chips for the live schedule, each showing a weekday
 * and a day of month. DayScheduleSelector finds the selected entry and opens the row one position
 * before it, so the day before stays in view. It scrolls there again whenever monthId changes.
 * DayItem draws each chip: the selected day gets inverted colours, no border and no click, and
 * taps on any other day send SelectDay with that chip's id to the caller's handler.
 */
package jp.co.vk.ui.live_schedule.common.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.live_schedule.LiveSchedule
import jp.co.vk.ui.live_schedule.common.item.LiveDayItem
import jp.co.vk.ui.live_schedule.common.item.LiveDayListItem
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

private val dayItemShape = RoundedCornerShape(12.dp)

/**
 * Clipping comes before the background and clickable are added, so the fill and the touch ripple
 * both keep the 12dp rounded corners.
 */
private val dayItemModifier = Modifier
    .defaultMinSize(minWidth = 42.dp, minHeight = 42.dp)
    .clip(dayItemShape)

/**
 * 日選択
 */
@Composable
fun DayScheduleSelector(
    modifier: Modifier = Modifier,
    item: LiveDayListItem?,
    event: (LiveSchedule.Event) -> Unit,
) {
    // When there is no list, nothing is drawn at all.
    item ?: return
    // 選択された index を取得
    val selectedIndex = item.indexOfFirst { it.isSelected }
    // 当月初日は0、それ以外なら current - 1 を表示
    fun transformToPreviousDayIndex(index: Int): Int = if (index < 1) 0 else index - 1
    // indexOfFirst gives -1 when no day is selected, so that case falls to 0 as well. For example,
    // a selected index of 5 starts the row at 4, while 0 or -1 start it at 0.
    val initialIndex = transformToPreviousDayIndex(selectedIndex)
    // LazyRowの状態を維持するためにrememberLazyListStateを使用
    val lazyListState =
        rememberLazyListState(initialFirstVisibleItemIndex = initialIndex)
    // 特定の状態が変化した場合や、コンポジション時にスクロール位置を修正
    LaunchedEffect(item.monthId) {
        // The initial index only counts when the list state is first created, so later months need
        // this explicit scroll. Because the effect is keyed only on monthId, picking a different
        // day within the same month does not scroll the row.
        lazyListState.scrollToItem(transformToPreviousDayIndex(item.getSelectedItemIndex()))
    }
    // The key of each item is its id, so a chip keeps its identity when the list changes.
    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        state = lazyListState,
        // 左右パディング
        contentPadding = PaddingValues(
            horizontal = 8.dp,
        ),
        // 各項目間の余白を設定
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // 各項目の構成
        items(
            items = item,
            key = { it.id },
        ) { child ->
            DayItem(
                item = child,
                onClick = { event(LiveSchedule.Event.SelectDay(dayId = child.id)) },
            )
        }
    }
}

@Composable
private fun DayItem(
    item: LiveDayItem,
    onClick: () -> Unit,
) {
    // テキスト全体のトーン
    val (backgroundColor, textColor) = if (item.isSelected) {
        VkColor.active to colorResource(R.color.vk_white_1)
    } else {
        colorResource(R.color.vk_white_1) to VkColor.active
    }
    // 選択されていないときのみ枠線を表示
    val borderModifier = if (item.isSelected) {
        Modifier
    } else {
        Modifier.border(
            width = 1.dp,
            color = VkColor.divider,
            shape = dayItemShape,
        )
    }
    // Clicks are turned off on the selected chip, so tapping the current day sends no event.
    val setModifiers = dayItemModifier
        .then(borderModifier)
        .background(backgroundColor)
        .clickable(
            enabled = !item.isSelected,
            onClick = onClick,
        )
    // The Box aligns content to the top start, but the Column overrides this with its own centre
    // alignment.
    Box(
        modifier = setModifiers,
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = item.displayDayOfWeek,
                color = textColor,
                fontSize = 10.vkSp,
                fontWeight = FontWeight.Normal,
            )
            Text(
                text = item.displayDayOfMonth,
                color = textColor,
                fontSize = 14.vkSp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Preview("日選択")
@Composable
fun PreviewDayScheduleSelector() = VkTheme {
}
