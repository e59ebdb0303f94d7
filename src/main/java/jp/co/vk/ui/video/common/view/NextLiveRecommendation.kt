/*
 * Draws an overlay that recommends the next live stream, with a countdown in seconds, a button to
 * go to it, a close button, and a bottom bar showing its title. The composable keeps no timer or
 * state, so the caller must pass a new untilNextLiveInSeconds each second for the numbers to
 * change. Both actions are plain callbacks, and a preview shows the overlay inside VkTheme.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.PlayCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

/**
 * onDismiss defaults to a no-op, so the close icon still appears and is tappable when the caller
 * passes nothing. Title and countdown have no defaults and must always be supplied.
 */
@Composable
fun NextLiveRecommendation(
    modifier: Modifier = Modifier,
    nextLiveTitle: String,
    untilNextLiveInSeconds: Long,
    onGoToNextLive: () -> Unit,
    onDismiss: () -> Unit = {},
) {
    // Children of the Box are layered in order on top of each other. The close button, the centred
    // column and the bottom bar are each placed with their own align, so they overlap only if the
    // Box is too small.
    Box(modifier = modifier) {
        IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.TopEnd)) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Close",
                tint = colorResource(jp.co.vk.ui.R.color.vk_white_1)
            )
        }
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // The seconds value is put into the text as is, with no clamping or formatting, so 13
            // shows as "13" and a negative or zero value is shown unchanged.
            Text(
                text = "${untilNextLiveInSeconds}秒後、配信中のライブに遷移します",
                color = colorResource(jp.co.vk.ui.R.color.vk_white_1),
                fontSize = 14.vkSp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(16.dp))
            // Tapping the button only calls onGoToNextLive. Nothing here navigates when the
            // countdown reaches zero, so any automatic switch has to come from the caller.
            Button(
                onClick = onGoToNextLive,
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = VkColor.active,
                    contentColor = colorResource(jp.co.vk.ui.R.color.vk_white_1)
                )
            ) {
                Icon(
                    Icons.Outlined.PlayCircle,
                    contentDescription = "次の動画を再生",
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = "次の動画まで：${untilNextLiveInSeconds}", fontSize = 14.vkSp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
        // The background is set before the padding, so the 12dp inset is also filled. copy(alpha =
        // .5f) replaces the colour's full alpha, leaving a half-transparent dark grey band.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .background(Color(0xFF363636).copy(alpha = .5f))
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = "次の動画",
                color = colorResource(jp.co.vk.ui.R.color.vk_white_1),
                fontSize = 12.vkSp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.width(12.dp))
            // maxLines = 1 with Ellipsis keeps a long or multi-line title to one line, so the
            // bar's height does not grow.
            Text(
                text = nextLiveTitle, color = colorResource(jp.co.vk.ui.R.color.vk_white_1),
                fontSize = 10.vkSp,
                fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}


@Preview(showBackground = true)
@Composable
fun PreviewNextLiveRecommendation() = VkTheme {
    // The preview title holds several newline-separated lines to show that the bottom bar cuts it
    // to a single ellipsised line.
    NextLiveRecommendation(
        nextLiveTitle = "次に配信するライブ\n次に配信するライブ\n次に配信するライブ\n次に配信するライブ\n",
        untilNextLiveInSeconds = 13,
        onGoToNextLive = {})
}
