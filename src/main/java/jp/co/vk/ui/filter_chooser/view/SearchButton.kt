/*
 * Draws a wide pill-shaped search button with a result count on the left and a label on the right,
 * separated by a thin vertical divider. All state comes from the parameters: count and text are
 * only displayed, while selected both picks the background colour and decides whether taps reach
 * onClick.
 */
package jp.co.vk.ui.filter_chooser.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.vkSp

@Composable
fun SearchButton(
    modifier: Modifier = Modifier,
    count: Int,
    text: String,
    selected: Boolean,
    onClick: () -> Unit,

    ) {

    // Gray marks the unselected look, and the same flag disables clicking below, so colour and tap
    // behaviour always agree.
    val backgroundColor = if (selected) VkColor.active else Color.Gray
    // Order matters here: padding comes before clip, background and clickable, so the 32dp bottom
    // gap stays outside the coloured pill and the tap area.
    Row(
        modifier = modifier
            .fillMaxWidth(0.7f)
            .defaultMinSize(minWidth = 52.dp)
            .padding(bottom = 32.dp)
            .clip(RoundedCornerShape(100.dp))
            .background(backgroundColor)
            .clickable(
                enabled = selected,
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Weights 0.35 and 0.65 split the width left after the 1dp divider, giving the label
        // almost twice the count's share.
        Box(
            modifier = Modifier
                .weight(0.35f)
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The count is followed by a fixed suffix, and zero or negative values are printed as
            // given.
            Text(
                text = "${count} \u4ef6",
                color = colorResource(R.color.vk_white_1),
                fontSize = 14.vkSp,
                fontWeight = FontWeight.Medium,
            )
        }

        // Padding comes before the size, so the visible line is 1dp by 32dp inside a 40dp-tall
        // slot.
        Spacer(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .width(1.dp)
                .height(32.dp)
                .background(colorResource(R.color.vk_white_1))
        )

        Box(
            modifier = Modifier
                .weight(0.65f)
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = colorResource(R.color.vk_white_1),
                fontSize = 14.vkSp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
