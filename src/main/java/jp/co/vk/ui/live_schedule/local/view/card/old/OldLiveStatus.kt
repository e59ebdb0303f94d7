/*
 * Draws a small game-status badge: a bold, centered white label on a rounded colored background,
 * with both the label and the color taken from a nullable GameStatus.
 */
package jp.co.vk.ui.live_schedule.local.view.card.old

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.theme.vkSp

@Composable
fun OldLiveStatus(modifier: Modifier, status: GameStatus?) {
    // The Column pins the badge to the top-start corner of whatever area the caller's modifier
    // gives it.
    Column(modifier, Arrangement.Top, Alignment.Start) {
        // A null status shows the fallback label "不明" instead of leaving the badge empty.
        val statusText = status?.status ?: "不明"
        // The 60dp minimum width keeps short labels equally wide, and padding comes after
        // background so the colored area includes it.
        Text(
            text = statusText,
            modifier = Modifier
                .defaultMinSize(minWidth = 60.dp)
                .background(
                    color =
                        when (status) {
                            // OpenArchive always uses vk_blue rather than its own color; any other
                            // status uses its color, and null falls back to vk_dark_blue.
                            GameStatus.OpenArchive -> colorResource(id = R.color.vk_blue)
                            else -> colorResource(id = status?.color ?: R.color.vk_dark_blue)
                        },
                    RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 6.dp, vertical = 4.dp),
            color = colorResource(R.color.vk_white_1),
            fontSize = 10.vkSp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 12.vkSp
        )
    }
}
