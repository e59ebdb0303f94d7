/*
 * Draws a fixed-height schedule card for a `LocalLiveCardItem.Other`. The top row holds a status
 * badge, an optional team local name and an optional stadium name. Below it sit a centred round
 * title, a start time shown only before live, an optional red score line, and a pill button that
 * reports taps through `event`. The card height follows the available width, and a playing overlay
 * is stacked above everything. A preview builds one item per `GameStatus` entry and renders the
 * card for each.
 */
package jp.co.vk.ui.live_schedule.local.view.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.live_schedule.LiveSchedule
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardItem
import jp.co.vk.ui.live_schedule.local.view.card.game.LiveStatus
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

/**
 * Stateless card: every input comes from `item`, taps go out only through `event` as
 * `TapLocalCard`, and `isVideoPlaying` only switches the overlay drawn on top.
 */
@Composable
fun LotteryCard(
    item: LocalLiveCardItem.Other,
    isVideoPlaying: Boolean,
    event: (LiveSchedule.Event) -> Unit,
) {
    BoxWithConstraints(
        Modifier
            .background(colorResource(R.color.vk_light_sky_color))
            .padding(horizontal = 12.dp)
    ) {
        // Card height is half the available width, capped at 152dp
        val halfWidth = with(LocalDensity.current) { constraints.maxWidth.toDp() } / 2
        // The width comes from the constraints after the 12dp horizontal padding. With 336dp
        // available, half is 168dp and is capped to 152dp; with 256dp available, half is 128dp and
        // is used as is.
        val maxSize = if (halfWidth >= 152.dp) 152.dp else halfWidth

        // The `Column` and the overlay are both children of this `Box`, so the overlay, declared
        // later, draws over the content. The 8dp clip rounds both of them.
        Box(
            Modifier
                .height(maxSize)
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(R.color.vk_white_1)),
            Alignment.TopStart,
        ) {
            // Because the height is fixed, `SpaceBetween` pins the status row to the top and the
            // button to the bottom, leaving the title block between them. Content taller than
            // `maxSize` is cut off by the clip rather than growing the card.
            Column(
                Modifier
                    .padding(10.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // `item.gameStatus` is nullable here, so `LiveStatus` must handle a card with
                    // no status.
                    LiveStatus(Modifier, item.gameStatus)

                    // A null or empty name skips both the spacer and the text, so no stray 2dp gap
                    // is left before the stadium name.
                    if (!item.teamLocalName.isNullOrEmpty()) {
                        Spacer(modifier = Modifier.width(2.dp))

                        Text(
                            modifier = Modifier,
                            text = item.teamLocalName,
                            color = colorResource(R.color.vk_dark_blue),
                            fontSize = 10.vkSp,
                            fontWeight = FontWeight.Bold,
                        )
                    }

                    // `stadiumName` is non-null but may be empty. Limiting it to one ellipsized
                    // line keeps a long name from wrapping the row and pushing the title block
                    // down.
                    if (item.stadiumName.isNotEmpty()) {
                        Spacer(modifier = Modifier.width(2.dp))

                        Text(
                            modifier = Modifier,
                            text = item.stadiumName,
                            color = colorResource(R.color.vk_gray_6),
                            fontSize = 10.vkSp,
                            fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }

                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = item.roundTitle,
                        color = colorResource(R.color.vk_dark_blue),
                        fontSize = 15.vkSp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )

                    // The start time appears only when a status exists and reports `isBeforeLive`;
                    // a null status hides it, because null compared to true is false.
                    if (item.gameStatus?.isBeforeLive == true) {
                        Spacer(modifier = Modifier.height(2.dp))

                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = item.startTime,
                            color = colorResource(R.color.vk_dark_blue),
                            fontSize = 16.vkSp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )
                    }

                    // An empty score string hides both the line and its 4dp spacer.
                    if (item.scoreResult.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(4.dp))

                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = item.scoreResult,
                            color = colorResource(R.color.vk_red),
                            fontSize = 10.vkSp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                        )
                    }
                }

                // The click lambda is remembered keyed on `event` and `item`, so a new lambda is
                // built only when one of them changes. The button is disabled when `canWatch` is
                // false, and then shows `vk_gray_5`. Its enabled colour comes from the status,
                // falling back to dark blue when the status is null.
                Button(
                    onClick = remember(event, item) {
                        {
                            event(
                                LiveSchedule.Event.TapLocalCard(item)
                            )
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 6.dp)
                        .height(36.dp),
                    enabled = item.canWatch,
                    shape = RoundedCornerShape(100.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(
                            item.gameStatus?.color ?: R.color.vk_dark_blue,
                        ),
                        disabledContainerColor = colorResource(R.color.vk_gray_5),
                    ),
                    contentPadding = PaddingValues(8.dp),
                ) {
                    // The label comes from the status, with the fixed fallback text used whenever
                    // `gameStatus` is null.
                    Text(
                        text = item.gameStatus?.buttonText ?: "視聴する",
                        color = colorResource(R.color.vk_white_1),
                        fontSize = 14.vkSp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            // Drawn last, so it sits above the card content whenever `isPlaying` is true.
            LocalGamePlayingFilter(isPlaying = isVideoPlaying)
        }
    }
}

/**
 * Builds sample cards covering every `GameStatus`, wrapped in `VkTheme` inside a scrolling column.
 */
@Composable
fun PreviewLotteryCard() {
    // Base item with empty ids, no status and a start time, so the status-dependent parts come
    // only from the copies below.
    val item = LocalLiveCardItem.Other(
        id = VkGameId(""),
        dayId = VkDayId(""),
        roundTitle = "組み合わせ抽選会",
        scoreResult = "",
        finalGameStatus = null,
        gameStatus = null,
        date = "",
        startTime = "10:50",
        isToday = true,
        description = "注釈が入ります",
        stadiumName = "",
        teamLocalName = "球場A",
        tournamentType = VkTournamentType.Other,
    )

    // One copy per enum entry, in declaration order. Using the index as the id keeps the copies
    // distinct, and `description` is cleared on each.
    val list = GameStatus.entries.mapIndexed { index, gameStatus ->
        item.copy(
            id = VkGameId(index.toString()),
            gameStatus = gameStatus,
            roundTitle = "組み合わせ抽選会",
            description = "",
        )
    }

    VkTheme {
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Reads index 1, so `GameStatus` needs at least two entries. This card shows the
            // overlay in its playing state.
            LotteryCard(
                item = list[1],
                isVideoPlaying = true,
                remember {
                    {

                    }
                },
            )
            Spacer(Modifier.height(8.dp))
            // Reads index 4, so at least five entries are needed, otherwise the list access
            // throws.
            LotteryCard(
                item = list[4],
                isVideoPlaying = false,
                event = remember {
                    {

                    }
                },
            )
            Spacer(Modifier.height(8.dp))
            // Renders every status once without the overlay. Each card gets its own remembered
            // no-op callback, so taps do nothing in the preview.
            list.forEach {
                LotteryCard(
                    item = it,
                    isVideoPlaying = false,
                    event = remember {
                        {

                        }
                    },
                )
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}
