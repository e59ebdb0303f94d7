/*
 * Shows a team's name in a 120dp-wide area, with an optional smaller local name below it. The name
 * may wrap to two lines and ends with an ellipsis beyond that. The local name is kept to one line
 * and is left out when it is empty.
 */
package jp.co.vk.ui.live_schedule.local.view.card.game

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.vkSp

@Composable
fun TeamName(
    modifier: Modifier,
    name: String,
    localName: String,
) {
    // The fixed 120dp width is added after the caller's modifier. Long names therefore wrap or get
    // an ellipsis instead of widening the card.
    Box(
        modifier = modifier.width(width = 120.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The Column is centred at the top of the Box. Its Start alignment applies only to
        // children with no align of their own, which here is the main name.
        Column(
            modifier = Modifier.align(alignment = Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = name,
                color = colorResource(R.color.vk_dark_blue),
                fontSize = 16.vkSp,
                fontWeight = FontWeight.Bold,
                lineHeight = 19.vkSp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = 2
            )
            // ローカル名がある場合のみ表示
            if (localName.isNotEmpty()) {
                // This line centres itself in the column, and the column is as wide as the wider
                // of the two texts.
                Text(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterHorizontally),
                    text = localName,
                    color = colorResource(R.color.vk_gray_6),
                    fontSize = 10.vkSp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 12.5.vkSp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
