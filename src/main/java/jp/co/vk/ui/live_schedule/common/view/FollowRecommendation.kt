/*
 * Renders a white, rounded card that asks the user to start following. Top to bottom it shows an
 * icon, a bold heading, a centred message and a button. The composable holds no state of its own.
 * Pressing the button only calls the caller's onStartFollow lambda, so whatever follows from the
 * press is handled by the caller. A preview shows it inside VkTheme with a no-op callback.
 */
package jp.co.vk.ui.live_schedule.common.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

/**
 * The caller's modifier comes first in the chain, so anything it sets is applied before the full
 * width, background and padding added here.
 */
@Composable
fun FollowRecommendation(
    modifier: Modifier = Modifier,
    onStartFollow: () -> Unit,
) {
    // Background comes before padding in the chain, so the 20dp vertical padding falls inside the
    // white rounded area. Horizontal padding is zero, so children can use the whole width.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .background(
                    color = colorResource(R.color.vk_white_1),
                    shape = RoundedCornerShape(6.dp),
                ).padding(
                    vertical = 20.dp,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.vk_ic_follow_notification),
            contentDescription = "\u6c17\u306b\u306a\u308b\u5730\u57df\u30fb\u5b66\u6821\u3092\u767b\u9332",
        )
        // Spacers of 16, 12 and 16 dp separate the icon, heading, message and button.
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = "\u6c17\u306b\u306a\u308b\u5730\u57df\u30fb\u5b66\u6821\u3092\u767b\u9332\u3057\u3088\u3046!",
            fontSize = 15.vkSp,
            fontWeight = FontWeight.Bold,
            color = VkColor.mainText,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // The literal contains a line break, so the message always shows as two lines, each
        // centred by textAlign.
        Text(
            text = "\u5730\u57df\u30fb\u5b66\u6821\u3092\u767b\u9332\u3059\u308b\u3068\n\u8a66\u5408\u958b\u59cb\u3084\u52d5\u753b\u516c\u958b\u306e\u901a\u77e5\u3092\u53d7\u3051\u53d6\u308c\u307e\u3059",
            fontSize = 12.vkSp,
            fontWeight = FontWeight.Normal,
            color = VkColor.mainText,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // fillMaxWidth(0.7f) makes the button 70% of the column's width, for example 210dp inside
        // a 300dp card. The 24dp corner radius rounds its ends.
        Button(
            onClick = onStartFollow,
            modifier = Modifier.fillMaxWidth(0.7f),
            shape = RoundedCornerShape(24.dp),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = VkColor.active,
                    contentColor = colorResource(R.color.vk_white_1),
                ),
        ) {
            // The label comes from a string resource, while the texts above are inline literals.
            Text(
                text = stringResource(R.string.vk_follow_start_follow),
            )
        }
    }
}

/**
 * An empty onStartFollow lets the card render with no caller, and VkTheme supplies the theme the
 * composable expects.
 */
@Preview
@Composable
fun PreviewFollowRecommendation() {
    VkTheme {
        FollowRecommendation(
            onStartFollow = {},
        )
    }
}
