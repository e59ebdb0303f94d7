/*
 * Draws a dark overlay with a centered bold label over a card while a game is playing, and nothing
 * otherwise.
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
fun LocalGamePlayingFilter(isPlaying: Boolean, scale: Float = 1f) {
    // When isPlaying is false nothing is emitted, so the card underneath shows without an overlay.
    if (isPlaying) {
        // The background modifier supplies the dark tint, and the Transparent color keeps the
        // Surface from adding its own fill.
        Surface(
            modifier = Modifier
                .background(colorResource(R.color.vk_playing_black_color)),
            color = Color.Transparent
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .scale(scale),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = """視聴中""".trimIndent(),
                    color = colorResource(R.color.vk_white_1),
                    fontSize = 16.vkSp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

@Preview
@Composable
fun PreviewLocalGamePlayingFilter() {
    VkTheme {
        // isPlaying is true here because false would render an empty preview.
        LocalGamePlayingFilter(isPlaying = true)
    }
}
