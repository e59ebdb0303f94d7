/*
 * Draws a 52dp month header row with the current month's display name in the centre and left and
 * right arrow buttons at its edges. Each arrow appears only while the LiveMonthItem says an
 * earlier or later month exists, sliding in and out as that flag changes. A tap changes nothing
 * here: it only forwards ToPrevMonth or ToNextMonth to the caller's event callback, so the owner
 * must supply a new item for the header to change.
 */
package jp.co.vk.ui.live_schedule.common.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.live_schedule.LiveSchedule
import jp.co.vk.ui.live_schedule.common.item.LiveMonthItem
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

/**
 * The caller's modifier is applied only to the outer Box, and the arrows and title are laid out
 * inside that row.
 */
@Composable
fun MonthScheduleSelector(
    modifier: Modifier = Modifier,
    item: LiveMonthItem?,
    event: ((LiveSchedule.Event) -> Unit)
) {
    // With no item the composable emits nothing, so the 52dp space is not reserved and content
    // below moves up until an item arrives.
    if (item == null) return
    // A Box lets the three children overlap and be aligned on their own at the start, centre and
    // end, keeping the title centred whether or not the arrows show.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp)
    ) {

        // Prev Month
        AnimatedVisibility(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxHeight(),
            visible = item.existsPrevMonth,
            enter = slideInHorizontally(),
            exit = slideOutHorizontally { fullWidth -> -fullWidth },
        ) {
            // The default enter slides in from minus half the width, so a 48px button starts at
            // -24. The exit slides fully left to -48.
            IconButton(
                modifier = Modifier.fillMaxHeight(),
                onClick = { event(LiveSchedule.Event.ToPrevMonth) },
                content = {
                    Icon(
                        painter = rememberVectorPainter(image = Icons.Rounded.KeyboardArrowLeft),
                        contentDescription = null,
                    )
                },
            )
        }

        // Current
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = item.displayName,
            fontWeight = FontWeight.W900,
            fontSize = 16.vkSp,
            color = colorResource(id = R.color.vk_dark_blue),
        )

        // Next Month
        AnimatedVisibility(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .fillMaxHeight(),
            visible = item.existsNextMonth,
            enter = slideInHorizontally { fullWidth -> fullWidth / 2 },
            exit = slideOutHorizontally { fullWidth -> fullWidth },
        ) {
            // This mirrors the left arrow: a 48px button enters from +24 to the right and exits by
            // its full width, to +48.
            IconButton(
                modifier = Modifier.fillMaxHeight(),
                onClick = { event(LiveSchedule.Event.ToNextMonth) },
                content = {
                    Icon(
                        painter = rememberVectorPainter(image = Icons.Rounded.KeyboardArrowRight),
                        contentDescription = null,
                    )
                },
            )
        }

    }
}

@Composable
@Preview
fun PreviewMonthScheduleSelector() {
    VkTheme {
    }
}
