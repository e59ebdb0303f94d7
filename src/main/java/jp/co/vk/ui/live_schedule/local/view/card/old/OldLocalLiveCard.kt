/*
 * Renders one rounded, tappable live-schedule card for a LocalLiveCardItem.Other. The card has a
 * status badge at top left and a header with the team local name and, for opening ceremonies, the
 * stadium. Below sit a centred main column with the round title, an optional pre-game start time
 * and an optional score result, plus a full-size playing overlay. OldLocalLiveCard works out from
 * the item which optional rows to show, then hands placement of its four direct children to the
 * ConstraintSet from declareConstraints, matched through the string layout ids declared below.
 * PreviewLiveCard runs sample items through the card at several widths and font scales.
 */
package jp.co.vk.ui.live_schedule.local.view.card.old

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.FinalGameStatus
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.live_schedule.LiveSchedule
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardItem
import jp.co.vk.ui.live_schedule.local.view.card.PlayingFilter
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

/**
 * Stateless: everything shown comes from item and isVideoPlaying, and the only output is the event
 * callback, so the parent owns the playing state and what a tap does. The caller's modifier comes
 * first in the Box chain, so padding passed in, as in the preview, lies outside the rounded white
 * background.
 */
@Composable
fun OldLocalLiveCard(
    modifier: Modifier = Modifier,
    item: LocalLiveCardItem.Other,
    isVideoPlaying: Boolean,
    event: (LiveSchedule.Event) -> Unit
) {
    // Clip precedes background and clickable, so both the white fill and the press indication stay
    // inside the 8dp rounded corners. When canWatch is false the Box is not clickable and no
    // TapLocalCard event is ever sent.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(shape = RoundedCornerShape(8.dp))
            .background(
                color = colorResource(id = R.color.vk_white_1)
            )
            .clickable(
                enabled = item.canWatch,
                onClick = {
                    event(LiveSchedule.Event.TapLocalCard(item = item))
                }
            )
    ) {
        val isOpeningCeremony = item.finalGameStatus == FinalGameStatus.OpeningCeremony
        // The stadium line needs both a non-empty name and an opening ceremony. The third preview
        // item (opening ceremony, stadium set) shows it; the first (opening ceremony, empty name)
        // does not.
        val hasStadium = item.stadiumName.isNotEmpty() && isOpeningCeremony
        // An empty scoreResult removes both the result row and its 8dp spacer from the main
        // column.
        val hasResult = item.scoreResult.isNotEmpty()
        val constraintSet = declareConstraints(hasResult, hasStadium)
        // The card is at least 84dp tall, so a card with no start time and no result still has a
        // fixed floor height, while more content makes it grow. Only the children tagged
        // STATUS_ID, LOCAL_NAME_STADIUM_NAME_ID, MAIN_ID and PLAYING_FILTER_ID are direct children
        // here, and those are the ones the constraint set places.
        ConstraintLayout(
            constraintSet = constraintSet,
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 84.dp)
        ) {
            // TeamLocalCardLiveStatus
            val statusModifier = Modifier.layoutId(STATUS_ID)
            // Its position comes only from the status constraints: 8dp from the top and 12dp from
            // the start.
            OldLiveStatus(
                modifier = statusModifier,
                status = item.gameStatus,
            )
            // TeamLocalCardTeamLocalName
            Column(
                modifier = Modifier
                    .layoutId(LOCAL_NAME_STADIUM_NAME_ID)
                    .padding(vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null teamLocalName is shown as empty text rather than omitted. This line has
                // no maxLines, so a long name wraps within the header width.
                Text(
                    modifier = Modifier.layoutId(LOCAL_NAME_ID),
                    text = item.teamLocalName ?: "",
                    color = VkColor.primary,
                    fontSize = 12.vkSp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 15.0.vkSp,
                )
                // The stadium is kept to one ellipsized line, with 8dp end padding so the text
                // stops short of the card edge.
                if (hasStadium) {
                    // TeamLocalCardTeamLocalStadium
                    Text(
                        modifier = Modifier
                            .layoutId(STADIUM_NAME_ID)
                            .padding(end = 8.dp),
                        text = item.stadiumName,
                        color = colorResource(id = R.color.vk_gray_6),
                        fontSize = 10.vkSp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 12.5.vkSp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            // TeamLocalCard
            Column(
                modifier = Modifier
                    .layoutId(MAIN_ID)
                    .padding(bottom = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // TeamLocalCardTitle
                Text(
                    modifier = Modifier
                        .layoutId(TITLE_ID)
                        .height(20.dp),
                    text = item.roundTitle,
                    color = colorResource(id = R.color.vk_dark_blue),
                    fontSize = 16.vkSp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The start time appears only before the game. In the preview, the second item
                // (PreGame) shows its startTime, while the third (PostGame1) hides the same
                // non-empty value.
                if (item.startTime.isNotEmpty() && item.gameStatus == GameStatus.PreGame) {
                    Spacer(modifier = Modifier.height(4.dp))
                    // TeamLocalCardPreStartTime
                    Text(
                        modifier = Modifier.layoutId(START_TIME_ID),
                        text = item.startTime,
                        color = colorResource(id = R.color.vk_dark_blue),
                        fontSize = 16.vkSp,
                        fontWeight = FontWeight.Medium,
                    )
                }
                // The result sits 8dp below whatever precedes it (the title or the start time). It
                // has a fixed 14dp height and a single ellipsized line, so a long result cannot
                // change the card height.
                if (hasResult) {
                    Spacer(modifier = Modifier.height(8.dp))
                    // Score result
                    Text(
                        modifier = Modifier
                            .layoutId(SCORE_RESULT_ID)
                            .height(14.dp),
                        text = item.scoreResult,
                        color = colorResource(id = R.color.vk_red),
                        fontSize = 10.vkSp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            // Local Card Playing filter
            PlayingFilter(
                modifier = Modifier.layoutId(PLAYING_FILTER_ID),
                isPlaying = isVideoPlaying
            )
        }
    }
}

/**
 * Each string ties a composable's layoutId to the reference of the same name in
 * declareConstraints. Both sides must use these constants, or the child gets none of the intended
 * constraints.
 */
private const val LOCAL_NAME_ID = "local_name"
private const val STATUS_ID = "status"
private const val START_TIME_ID = "start_time"
private const val STADIUM_NAME_ID = "stadium_name"
private const val LOCAL_NAME_STADIUM_NAME_ID = "local_name_stadium_name"
private const val TITLE_ID = "title"
private const val SCORE_RESULT_ID = "score_result"
private const val MAIN_ID = "main"
private const val PLAYING_FILTER_ID = "playing_filter"

/**
 * Builds the placement rules for the card's direct children. The header and main column take their
 * height from their content; only the overlay is stretched to the parent's height.
 */
private fun declareConstraints(
    hasResult: Boolean,
    hasStadium: Boolean
): ConstraintSet = ConstraintSet {
    val localNameStartGuideLine = createGuidelineFromStart(0.35f)
    val localNameEndGuideLine = createGuidelineFromEnd(0.05f)
    val localName = createRefFor(LOCAL_NAME_ID)
    val status = createRefFor(STATUS_ID)
    val startTime = createRefFor(START_TIME_ID)
    val stadiumName = createRefFor(STADIUM_NAME_ID)
    val localNameStadiumName = createRefFor(LOCAL_NAME_STADIUM_NAME_ID)
    val title = createRefFor(TITLE_ID)
    val scoreResult = createRefFor(SCORE_RESULT_ID)
    val main = createRefFor(MAIN_ID)
    val playingFilter = createRefFor(PLAYING_FILTER_ID)

    // The badge is the anchor for the header. It is pinned to the top-start corner at its natural
    // size, and the header column is centred against it.
    constrain(status) {
        top.linkTo(
            anchor = parent.top,
            margin = 8.dp,
        )
        start.linkTo(
            anchor = parent.start,
            margin = 12.dp,
        )
        width = Dimension.wrapContent
        height = Dimension.wrapContent
    }

    // The header fills the space from 6dp past the badge to the parent end. Long text therefore
    // wraps or ellipsizes inside the remaining width instead of running past the card.
    constrain(localNameStadiumName) {
        start.linkTo(
            anchor = status.end,
            margin = 6.dp,
        )
        end.linkTo(
            anchor = parent.end,
        )
        width = Dimension.fillToConstraints
        // This centres the header on the badge's vertical midline. The header's 8dp vertical
        // padding counts toward its height, so a taller header extends equally above and below the
        // badge.
        centerVerticallyTo(status)
    }

    // The main column uses 12dp side margins, matching the badge's start margin, and fills the
    // width between them so the title's centred alignment is relative to the card.
    constrain(main) {
        start.linkTo(
            anchor = parent.start,
            margin = 12.dp,
        )
        end.linkTo(
            anchor = parent.end,
            margin = 12.dp,
        )
        // The main column hangs from the header's bottom, not the badge's, so a wrapped team name
        // or an added stadium line pushes the title down.
        top.linkTo(
            anchor = localNameStadiumName.bottom,
        )
        // With both top and bottom linked and a content-sized height, the column is centred
        // between the header bottom and the parent bottom less 8dp. When the 84dp minimum leaves
        // spare room, that room is split above and below the column.
        bottom.linkTo(
            anchor = parent.bottom,
            margin = 8.dp,
        )
        width = Dimension.fillToConstraints
    }

    // The overlay is linked to all four parent edges and stretched to the full card. It is emitted
    // last in the layout, so it is drawn over the other children.
    constrain(playingFilter) {
        start.linkTo(anchor = parent.start)
        end.linkTo(anchor = parent.end)
        top.linkTo(anchor = parent.top)
        bottom.linkTo(anchor = parent.bottom)
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }
}

/**
 * The three previews cover the base width, a 1.3 font scale, and a wider 480dp card at a 2.0 font
 * scale, to check ellipsizing and wrapping under large text.
 */
@Preview(widthDp = 360)
@Preview(widthDp = 360, fontScale = 1.3f)
@Preview(widthDp = 480, fontScale = 2.0f)
@Composable
fun PreviewLiveCard() {
    // The samples exercise the branches above. The first has a very long title with no stadium or
    // start time. The second is PreGame with a long start time and stadium, so both appear. The
    // third is post-game, so the start time is hidden while the stadium still shows.
    val items = listOf(
        LocalLiveCardItem.Other(
            id = VkGameId(""),
            dayId = VkDayId(""),
            movieId = VkVideoId(""),
            roundTitle = "抽選会※ 延長13回、13回からタイブレーク※ 延長13回、13回からタイブレーク",
            scoreResult = "",
            finalGameStatus = FinalGameStatus.OpeningCeremony,
            gameStatus = GameStatus.DuringGame,
            date = "",
            startTime = "",
            isToday = true,
            description = "",
            stadiumName = "",
            teamLocalName = "",
            tournamentType = VkTournamentType.Other,
        ),
        LocalLiveCardItem.Other(
            id = VkGameId(""),
            dayId = VkDayId(""),
            movieId = VkVideoId(""),
            roundTitle = "開会式",
            scoreResult = "",
            finalGameStatus = FinalGameStatus.OpeningCeremony,
            gameStatus = GameStatus.PreGame,
            date = "",
            startTime = "※ 延長13回、13回からタイブレーク",
            isToday = true,
            description = "",
            stadiumName = "北北海道運動スタジアム※ 延長13回、13回からタイブレーク※ 延長13回、13回からタイブレーク",
            teamLocalName = "",
            tournamentType = VkTournamentType.Other,
        ),
        LocalLiveCardItem.Other(
            id = VkGameId(""),
            dayId = VkDayId(""),
            movieId = VkVideoId(""),
            roundTitle = "開会式",
            scoreResult = "",
            finalGameStatus = FinalGameStatus.OpeningCeremony,
            gameStatus = GameStatus.PostGame1,
            date = "",
            startTime = "※ 延長13回、13回からタイブレーク",
            isToday = true,
            description = "",
            stadiumName = "北北海道運動スタジアム",
            teamLocalName = "",
            tournamentType = VkTournamentType.Other,
        ),
    )
    VkTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(state = rememberScrollState())
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each card is followed by an 8dp spacer, so the cards in the column stay separated.
            items.forEach { item ->
                OldLocalLiveCard(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    item = item,
                    isVideoPlaying = false,
                    event = {}
                )
                Spacer(modifier = Modifier.height(8.dp))
            }
            // This repeats the first sample with isVideoPlaying true, so the playing overlay can
            // be compared against the same card without it.
            OldLocalLiveCard(
                modifier = Modifier.padding(horizontal = 8.dp),
                item = items.first(),
                isVideoPlaying = true,
                event = {}
            )
        }
    }
}
