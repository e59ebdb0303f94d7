/*
 * Renders a home-screen card for a live national tournament game: a background image fills a box
 * of fixed aspect ratio, and a half-transparent dark column over it centres the round title pill,
 * up to two team lines around a short white bar, and a red watch button. All text comes from the
 * passed item, and a button tap goes straight to the caller's onClickWatchLive callback. Team
 * formats one team line, and the preview renders sample data inside VkTheme.
 */
package jp.co.vk.ui.home.view

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.co.vk.ui.R
import jp.co.vk.ui.home.item.HomeNationalTournamentLiveNotificationItem
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

/**
 * Holds no state, so it redraws only from item and forwards the click without handling it.
 */
@Composable
fun NationalTournamentLiveNotification(
    item: HomeNationalTournamentLiveNotificationItem,
    onClickWatchLive: () -> Unit
) {
    // The height follows from the width, so a 360dp-wide card is about 360 / 1.7605634 ≈ 204.5dp
    // tall; the image and the overlay both use fillMaxSize, so they share this size.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.7605634f),
        contentAlignment = Alignment.TopStart
    ) {
        // The image is declared before the column, so the column is drawn on top of it.
        Image(
            painter = painterResource(R.drawable.vk_img_national_tournament_live_notification),
            contentDescription = "全国大会の中継",
            modifier = Modifier.fillMaxSize()
        )
        // Halving the alpha of the colour resource darkens the image without hiding it, so the
        // white text stays readable; the children are centred both vertically and horizontally.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.vk_playing_black_color).copy(alpha = 0.5f)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The border comes before the padding in the modifier chain, so the outline surrounds
            // the padded text; a 100dp corner radius is larger than the pill's height, which fully
            // rounds its ends.
            Text(
                modifier = Modifier
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.vk_white_1),
                        shape = RoundedCornerShape(100.dp)
                    )
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                text = item.roundTitle,
                fontSize = 10.vkSp,
                color = colorResource(id = R.color.vk_white_1),
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(12.dp))
            // A null team simply omits its line while the separator bar below is still drawn, so
            // with both teams null the card shows only the title, the bar and the button.
            if (item.team1 != null) {
                Team(item.team1)
            }
            // This is a 12 by 2dp white bar with 8dp of space above and below, placed between the
            // two team lines.
            Box(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .width(12.dp)
                    .height(2.dp)
                    .background(color = colorResource(R.color.vk_white_1))
            )
            if (item.team2 != null) {
                Team(item.team2)
            }
            Spacer(modifier = Modifier.height(12.dp))
            // wrapContentWidth lets the button take the width of its label instead of the column's
            // full width.
            Button(
                modifier = Modifier
                    .wrapContentWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = VkColor.accentRed
                ),
                onClick = onClickWatchLive
            ) {
                Text(
                    text = "試合を観戦",
                    color = colorResource(id = R.color.vk_white_1),
                    fontSize = 16.vkSp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Shows the name followed by localName inside full-width parentheses, limited to 65% of the column
 * width so a long name wraps within a centred, narrower area.
 */
@Composable
private fun Team(
    team: HomeNationalTournamentLiveNotificationItem.Team
) {
    Text(
        text = "${team.name}（${team.localName}）",
        modifier = Modifier.fillMaxWidth(0.65f),
        fontSize = 16.vkSp,
        color = colorResource(id = R.color.vk_white_1),
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Bold
    )
}

@Preview
@Composable
fun PreviewNationalTournamentLiveNotification() {
    VkTheme {
        NationalTournamentLiveNotification(
            item = HomeNationalTournamentLiveNotificationItem(
                dayId = VkDayId("20240823"),
                gameId = VkGameId("1"),
                roundTitle = "決勝",
                team1 = HomeNationalTournamentLiveNotificationItem.Team(
                    name = "関東第一",
                    localName = "東京"
                ),
                team2 = HomeNationalTournamentLiveNotificationItem.Team(
                    name = "早稲田実業",
                    localName = "東東京"
                )
            ),
            onClickWatchLive = {}
        )
    }
}
