/*
 * Shows the home screen's notices in a horizontally swipeable pager, one coloured bar per notice.
 * A tap is reported through TargetHandler with the notice's type, target and label, marked as
 * coming from a notice. The page count is given as a lambda, so the pager reads the list's size
 * whenever it needs it.
 */
package jp.co.vk.ui.home.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import jp.co.vk.service.remote.api.message.InformationResponse
import jp.co.vk.ui.home.InformationItemList
import jp.co.vk.ui.home.TargetHandler
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.vkSp

/**
 * The notices at the top of the home screen, one bar a page. A tap opens the notice's target.
 */
@Composable
fun InformationBarArea(state: InformationItemList, onClick: TargetHandler) {
    // An empty list draws nothing at all, not even the pager's padding.
    if (state.isEmpty()) return
    val pagerState = rememberPagerState(pageCount = { state.size })
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
    ) { page ->
        val info = state[page]
        // Each page's click lambda captures that page's own notice, so a tap reports the notice
        // that was tapped.
        InformationBar(info) {
            onClick(info.type, info.target, "", info.label, TargetHandler.From.Notice)
        }
    }
}

/**
 * One notice: its theme and label on the notice's colour (the primary colour when it has none).
 */
@Composable
fun InformationBar(info: InformationResponse, onClick: () -> Unit) {
    // parseColor takes strings such as "#RRGGBB" and throws on any string it rejects. runCatching
    // turns that failure into the primary colour, so a bad colour value still draws a bar.
    val color = runCatching { Color(android.graphics.Color.parseColor(info.color)) }.getOrDefault(VkColor.primary)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color, RoundedCornerShape(4.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = info.theme, color = Color.White, fontSize = 12.vkSp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.width(8.dp))
        // The theme is shown whole, while the label is cut to one line with an ellipsis.
        Text(text = info.label, color = Color.White, fontSize = 12.vkSp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
