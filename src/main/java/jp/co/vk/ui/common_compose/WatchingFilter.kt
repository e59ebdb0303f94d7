/*
 * Draws a full-size overlay with a centered bold white label on a dark background taken from
 * resources, only while visible is true. The caller's modifier and scale are applied to the inner
 * Row, not to the Surface. The backdrop comes from the Surface's own fresh Modifier, so a modifier
 * passed in shapes the content layout but not the backdrop.
 */
package jp.co.vk.ui.common_compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkTheme

@Composable
public fun WatchingFilter(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    scale: Float = 1f
) {
    // When visible is false nothing is emitted, so the overlay takes no space in the parent.
    if (visible) {
        // The Surface color is transparent, so the dark backdrop comes only from the background
        // modifier. scale changes the drawn size of the row about its center without changing its
        // measured size.
        Surface(
            modifier = Modifier
                .background(colorResource(id = R.color.vk_playing_black_color)),
            color = Color.Transparent,
            content = {
                Row(
                    modifier = modifier
                        .fillMaxSize()
                        .scale(scale),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The 8.dp spacer is centered together with the text, which moves the label
                    // 4.dp to the right of the true center.
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "視聴中",
                        color = colorResource(id = R.color.vk_white_1),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        )
    }
}

@Preview
@Composable
public fun PreviewWatchingFilter() {
    VkTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // visible must be set to true here, because the default of false would render an empty
            // preview.
            WatchingFilter(visible = true)
        }
    }
}
