/*
 * Draws a translucent black overlay with a centred bold white label while content is playing, and
 * nothing at all otherwise. The caller's modifier sizes the overlay, and the scale factor resizes
 * only the label row.
 */
package jp.co.vk.ui.live_schedule.local.view.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun PlayingFilter(modifier: Modifier = Modifier, isPlaying: Boolean, scale: Float = 1f) {
    // When isPlaying is false, no layout node is emitted, so the caller's modifier has no effect
    // and nothing covers the content underneath.
    if (isPlaying) {
        Surface(
            modifier = modifier.background(Color.Black.copy(alpha = 0.5f)),
            color = Color.Transparent,
        ) {
            // fillMaxSize stretches the row across the overlay so the label is centred on both
            // axes. Scale comes after sizing, so it changes how the row is drawn but not the space
            // it takes.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .scale(scale),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "視聴中",
                    color = colorResource(id = R.color.vk_white_1),
                    fontSize = 16.vkSp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

@Preview
@Composable
fun PreviewPlayingFilter() = VkTheme {
    PlayingFilter(
        isPlaying = true,
    )
}
