/*
 * Renders a Compose card for one local-tournament game. The card has a header with the live
 * status, local name, round title and a suspended label, then a three-column team and score row,
 * an optional score note, and a row of action buttons. A bookmark toggle sits in the top-end
 * corner, and a playing overlay is drawn above everything. LocalGameCard observes the bookmark for
 * the item's id and derives a card height from the width it is given. It then passes slot lambdas
 * for the center text, top-end icon and overlay to LocalGameCardContent, which arranges them.
 * CenterText and BottomLayout choose what to show from the game's status, and BottomLayout sends
 * LiveSchedule events through the callback that LocalGameCard receives. A ConstraintSet places the
 * score row by layout ids, so those ids must match on both sides.
 */
package jp.co.vk.ui.live_schedule.local.view.card

import jp.co.vk.ui.common_compose.BookmarkToggleButton
import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.VkVideoId
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.live_schedule.LiveSchedule
import jp.co.vk.ui.live_schedule.common.LiveScheduleObservableBookmark
import jp.co.vk.ui.live_schedule.common.item.LiveScheduleBookmarkItem
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardItem
import jp.co.vk.ui.live_schedule.local.view.card.game.LiveStatus
import jp.co.vk.ui.live_schedule.local.view.card.game.TeamName
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Layout ids used twice: by Modifier.layoutId on the children of the score-row ConstraintLayout,
 * and by createRefFor in declareConstraints. If a value changes on only one side, that child loses
 * its constraints and is placed at the layout's top-start.
 */
private const val LEFT_TEAM_ID = "left_team"
private const val CENTER_TEXT_ID = "center_text"
private const val RIGHT_TEAM_ID = "right_team"

/**
 * Public card entry point. isScoreVisible reaches only CenterText, and isVideoPlaying reaches only
 * the PlayingFilter overlay. event receives the bookmark toggle and the tap events from the
 * buttons. observableBookmark supplies the bookmark state for this game's id.
 */
@Composable
fun LocalGameCard(
    item: LocalLiveCardItem.Game,
    isScoreVisible: Boolean,
    isVideoPlaying: Boolean,
    event: (LiveSchedule.Event) -> Unit,
    observableBookmark: LiveScheduleObservableBookmark,
) {
    // Collects the bookmark flow for this game's id and starts at null, so the toggle shows as not
    // bookmarked until the first emission arrives. The current value, which is null when nothing
    // is bookmarked, is sent with ToggleLocalCardBookmarkRegistration together with the item.
    val itemBookmark by observableBookmark.observeLive(item.id.value).collectAsStateWithLifecycle(initialValue = null)
    // BoxWithConstraints exposes the incoming constraints in pixels. The padding modifier comes
    // before it, so the 12dp on each side is already taken off the maxWidth seen inside.
    BoxWithConstraints(
        modifier = Modifier
            .background(colorResource(R.color.vk_light_sky_color))
            .padding(horizontal = 12.dp),
    ) {
        // Half of the available width in dp. For example, 360dp gives 180dp, which is then capped
        // to 152dp, while 280dp gives 140dp, which is used as is. The card's height therefore
        // tracks half its width on narrow screens.
        val halfWidth = with(LocalDensity.current) { constraints.maxWidth.toDp() / 2 }
        // Upper bound for the height. Together with the comparison below, it acts as
        // min(halfWidth, 152dp).
        val fixedWidth = 152.dp

        // 高さは最大152dpに固定
        LocalGameCardContent(
            height = if (halfWidth >= fixedWidth) fixedWidth else halfWidth,
            item = item,
            onEvent = event,
            centerText = { modifier ->
                CenterText(
                    modifier = modifier,
                    game = item,
                    isScoreVisible = isScoreVisible,
                )
            },
            topEnd = if (item.canUseBookmarkFunction) {
                {
                    // Built only when the item allows bookmarking. Otherwise the slot is an empty
                    // lambda, so nothing is drawn in the corner. isBookmarked depends only on
                    // whether a bookmark value has been emitted.
                    BookmarkToggleButton(
                        modifier = it,
                        isBookmarked = itemBookmark != null,
                        onClick = { event(LiveSchedule.Event.ToggleLocalCardBookmarkRegistration(item, itemBookmark)) },
                    )
                }
            } else {
                {}
            },
            overlay = {
                PlayingFilter(
                    modifier = Modifier,
                    isPlaying = isVideoPlaying,
                )
            },
        )
    }
}

/**
 * Pure layout for the card. It lays out the slots but holds no state of its own. height is applied
 * as a fixed height, so all content has to fit inside it, and the rounded clip also trims the
 * overlay to the card's corners.
 */
@Composable
private fun LocalGameCardContent(
    height: Dp,
    item: LocalLiveCardItem.Game,
    onEvent: (LiveSchedule.Event) -> Unit,
    centerText: @Composable (Modifier) -> Unit,
    topEnd: @Composable (Modifier) -> Unit,
    overlay: @Composable () -> Unit,
) {
    // The outer Box stacks the content and then the overlay. Because overlay() is called last, it
    // draws above the text, the buttons and the bookmark slot.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.vk_white_1)),
    ) {
        // This inner Box gives topEnd a BoxScope, so it can align to TopEnd over the Column
        // without taking part in the Column's vertical arrangement.
        Box(
            modifier = Modifier,
        ) {
            // SpaceBetween pins the header to the top and the button row to the bottom, and the
            // score block gets whatever space is left between them. A shorter card height squeezes
            // only that middle area.
            Column(
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                // テキストエリア：ライブステータス、ローカル名、ラウンド名、試合中断中
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // ライブステータス
                    LiveStatus(
                        modifier = Modifier,
                        status = item.gameStatus,
                    )
                    // Fixed 4dp gap between the status badge and the name column, shown whether or
                    // not localName is present.
                    Spacer(
                        modifier = Modifier
                            .width(4.dp),
                    )
                    // ローカル名・ラウンド名
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // An empty localName is dropped entirely rather than drawn as a blank
                        // line, so the round title moves up into the first line.
                        if (item.localName.isNotEmpty()) {
                            Text(
                                text = item.localName,
                                modifier = Modifier,
                                color = colorResource(R.color.vk_dark_blue),
                                fontSize = 12.vkSp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        // The round title is always shown, limited to one ellipsized line, so long
                        // round names cannot push the header taller.
                        Text(
                            text = item.roundTitle,
                            modifier = Modifier,
                            color = colorResource(R.color.vk_gray_6),
                            fontSize = 10.vkSp,
                            fontWeight = FontWeight.Medium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // 試合中断中
                    if (item.isSuspended) {
                        // This spacer is added only together with the suspended label, so a game
                        // that is not suspended has no trailing gap.
                        Spacer(
                            modifier = Modifier
                                .width(4.dp),
                        )
                        // fillMaxWidth takes the rest of the row, and TextAlign.End right-aligns
                        // the label inside it. The 36dp end padding stops the text 36dp before the
                        // row's end, the area where the top-end slot is drawn.
                        Text(
                            text = "試合中断中",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(end = 36.dp),
                            color = colorResource(R.color.vk_red),
                            fontSize = 10.vkSp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.End,
                            maxLines = 1,
                        )
                    }
                }
                // スコアエリア、対戦カード、スコア結果
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // スコアエリア
                    ConstraintLayout(
                        modifier = Modifier.fillMaxWidth(),
                        constraintSet = declareConstraints(),
                    ) {
                        // 左チーム名表記
                        TeamName(
                            modifier = Modifier.layoutId(LEFT_TEAM_ID),
                            name = item.team1?.name ?: "",
                            localName = item.team1?.localName ?: "",
                        )

                        // スコア表記
                        centerText(
                            Modifier
                                .layoutId(CENTER_TEXT_ID),
                        )

                        // 右チーム名表記
                        TeamName(
                            modifier = Modifier.layoutId(RIGHT_TEAM_ID),
                            name = item.team2?.name ?: "",
                            localName = item.team2?.localName ?: "",
                        )
                    }

                    // スコア結果
                    if (item.scoreResult.isNotEmpty()) {
                        // The gap and the result line appear only when scoreResult is non-empty.
                        // Otherwise the score block is just the ConstraintLayout row.
                        Spacer(Modifier.height(4.dp))
                        // The note is centered across the full width on one ellipsized line in
                        // red, under the team and score row.
                        Text(
                            text = item.scoreResult,
                            modifier = Modifier.fillMaxWidth(),
                            color = colorResource(R.color.vk_red),
                            fontSize = 10.vkSp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }

                // 視聴/ハイライト動画ボタン
                BottomLayout(
                    item = item,
                    onEvent = onEvent,
                )
            }

            // 右上アイコン (ブックマーク)
            topEnd(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 13.dp, end = 12.dp), // 上端が13dpになるようにする
            )
        }

        // ビデオ再生中状態
        overlay()
    }
}

/**
 * Chooses one of three renderings. If the game is before live with a blank start time, it draws a
 * lone dash. If it is before live with a start time, it draws the time text. In every other case
 * it draws left score, dash, right score. The modifier carries the CENTER_TEXT_ID layout id, so it
 * must go to the outermost composable of each branch.
 */
@Composable
internal fun CenterText(
    modifier: Modifier,
    game: LocalLiveCardItem.Game,
    isScoreVisible: Boolean,
) {
    // isBeforeLive decides whether the center shows schedule information or scores. isScoreVisible
    // is ignored in this branch.
    if (game.isBeforeLive()) {
        // isBlank also treats a whitespace-only time as missing, and that case falls back to the
        // dash.
        if (game.startTime.isBlank()) {
            // wrapContentSize with Center alignment keeps the small dash centered in the width
            // that the constraints assign to the center column.
            Box(
                modifier = modifier
                    .wrapContentSize(),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier
                        .background(colorResource(R.color.vk_dark_blue))
                        .width(12.dp)
                        .height(2.dp),
                )
            }
        } else {
            // The start time takes the same size and line height as the scores, so the row keeps a
            // similar height before and during a game.
            Text(
                text = game.startTime,
                modifier = modifier,
                color = colorResource(R.color.vk_dark_blue),
                fontSize = 16.vkSp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 17.vkSp,
            )
        }
    } else {
        // The scores are hidden by passing empty text rather than by removing the Text
        // composables. The dash and its 6dp side paddings stay put whether or not the scores are
        // visible.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 左スコア
            Text(
                text = if (isScoreVisible) {
                    // A missing team or a hidden score both give an empty string. For example,
                    // isScoreVisible=false with a score of "1" renders nothing on the left.
                    game.team1?.score ?: ""
                } else {
                    ""
                },
                modifier = Modifier
                    .padding(end = 6.dp),
                color = colorResource(R.color.vk_dark_blue),
                fontSize = 16.vkSp,
                fontWeight = FontWeight.Bold,
            )
            // - 表記
            Box(
                modifier = modifier
                    .wrapContentSize(),
                contentAlignment = Alignment.Center,
            ) {
                // A 12dp by 2dp bar in dark blue is drawn as the dash between the two scores.
                Box(
                    modifier = Modifier
                        .background(colorResource(R.color.vk_dark_blue))
                        .width(12.dp)
                        .height(2.dp),
                )
                // This empty Text uses the scores' font size and line height. The Box therefore
                // gets a text line's height, and the bar stays vertically centered with the score
                // digits even when the scores are empty.
                Text(
                    text = "",
                    fontSize = 16.vkSp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 17.vkSp,
                )
            }
            // 右スコア
            Text(
                text = if (isScoreVisible) {
                    // This is the same rule as the left score, using team2.
                    game.team2?.score ?: ""
                } else {
                    ""
                },
                modifier = Modifier
                    .padding(start = 6.dp),
                color = colorResource(R.color.vk_dark_blue),
                fontSize = 16.vkSp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Builds the bottom button row from gameStatus. The first button appears unless the status says it
 * should not. Archive statuses add a highlight button, and the two buttons share the width equally
 * through weight(1f).
 */
@Composable
private fun BottomLayout(
    item: LocalLiveCardItem.Game,
    onEvent: (LiveSchedule.Event) -> Unit,
) {
    // The highlight text colour defaults to blue and is overwritten with white below when no
    // playable highlight exists.
    var highlightButtonTextColor = colorResource(R.color.vk_blue)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
            .height(36.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // A null status is handled throughout with defaults. The first button is shown, buttonText
        // stays null, and CardButton then falls back to its default text and a dark blue colour.
        val status = item.gameStatus
        val hasButton = status?.shouldShowButton ?: true
        // Archive statuses always use the fixed missed-video label, whatever buttonText the status
        // carries.
        val buttonText: String? = if (status?.isArchive == true) {
            "見逃し動画"
        } else {
            status?.buttonText
        }
        if (hasButton) {
            // enabled depends on canWatch and not on the status. A tap sends TapLocalCard with the
            // whole item.
            CardButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                color = status?.color,
                text = buttonText,
                enabled = item.canWatch,
                onClick = { onEvent(LiveSchedule.Event.TapLocalCard(item)) },
            )
        }
        // If the first button is hidden, the highlight button's weight alone gives it the full row
        // width.
        if (status?.isArchive == true) {
            // The highlight button needs both a highlight id and exactly OpenArchive. For example,
            // an archive status other than OpenArchive with highlightVideoId set still gives
            // false, and the button is disabled.
            val hasHighlightVideo = item.highlightVideoId != null && status == GameStatus.OpenArchive
            Spacer(modifier = Modifier.width(12.dp))
            if (!hasHighlightVideo) {
                // A disabled highlight button is drawn on gray_5 with white text in place of the
                // default blue.
                highlightButtonTextColor = colorResource(R.color.vk_white_1)
            }
            // The container uses light_blue while enabled. A tap sends TapCardHighlight with the
            // item, which only happens while the button is enabled.
            CardButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                color = R.color.vk_light_blue,
                text = "ハイライト動画",
                textColor = highlightButtonTextColor,
                enabled = hasHighlightVideo,
                onClick = { onEvent(LiveSchedule.Event.TapCardHighlight(item)) },
            )
        }
    }
}

/**
 * Pill-shaped button shared by both actions. A null colour resource falls back to dark_blue.
 * Disabled buttons always use gray_5, whatever the given colour. A null text falls back to the
 * watch label.
 */
@Composable
private fun CardButton(
    modifier: Modifier,
    @ColorRes color: Int?,
    text: String?,
    textColor: Color = colorResource(R.color.vk_white_1),
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The 100dp corner radius is larger than half of the 36dp row height, so the corners round
    // fully into a pill shape.
    val roundedShape = RoundedCornerShape(100.dp)
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = roundedShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(color ?: R.color.vk_dark_blue),
            disabledContainerColor = colorResource(R.color.vk_gray_5),
        ),
        contentPadding = PaddingValues(8.dp),
    ) {
        // textColor applies in both the enabled and disabled states, because it is set directly on
        // the Text and not through ButtonDefaults.
        Text(
            text = text ?: "視聴する",
            color = textColor,
            fontSize = 14.vkSp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Four vertical guidelines split the row at 5%, 35%, 65% and 95% of its width. For a 300dp row,
 * the left team gets 15 to 105dp, the center 105 to 195dp, and the right team 195 to 285dp. The
 * outer 5% on each side stays empty.
 */
private fun declareConstraints(): ConstraintSet = ConstraintSet {
    // A fraction measured from the end mirrors one measured from the start, so 0.35f from the end
    // lies at 65% of the width.
    val firstGuideLine = createGuidelineFromStart(0.05f)
    val secondGuideLine = createGuidelineFromStart(0.35f)
    val thirdGuideLine = createGuidelineFromEnd(0.35f)
    val fourthGuideLine = createGuidelineFromEnd(0.05f)

    val textRefId = createRefFor(CENTER_TEXT_ID)
    val leftTeamNameRefId = createRefFor(LEFT_TEAM_ID)
    val rightTeamNameRefId = createRefFor(RIGHT_TEAM_ID)

    // Only the center is linked to both the parent's top and bottom. It is centered vertically
    // within the row, whose height wraps the tallest child.
    constrain(textRefId) {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        start.linkTo(secondGuideLine)
        end.linkTo(thirdGuideLine)
        // fillToConstraints makes the center exactly as wide as the span between its guidelines,
        // which is 30% of the row, and its own content then centers inside that width.
        width = Dimension.fillToConstraints
        height = Dimension.wrapContent
    }
    // The team names have no vertical constraints, so they sit at the top of the row. Their width
    // is fixed to their 30% column, so long names wrap or truncate inside TeamName rather than
    // pushing into the center.
    constrain(leftTeamNameRefId) {
        start.linkTo(firstGuideLine)
        end.linkTo(secondGuideLine)
        width = Dimension.fillToConstraints
    }
    // The right team is the mirror of the left team, placed between the 65% and 95% guidelines.
    constrain(rightTeamNameRefId) {
        start.linkTo(thirdGuideLine)
        end.linkTo(fourthGuideLine)
        width = Dimension.fillToConstraints
    }
}

/**
 * Font-scale preview that renders several cards stacked in a scrolling column, mixing statuses,
 * long team names and highlight ids.
 */
@PreviewFontScale
@Composable
fun PreviewPreviewLocalGameCardFontScale() {
    // Base item. Team names contain a newline to test two-line names, and both teams share a local
    // name. Every card below copies this item and changes a few fields.
    val previewItem = LocalLiveCardItem.Game(
        id = VkGameId(" "),
        dayId = VkDayId(""),
        movieId = null,
        "札幌支部 1回戦",
        "※延長13回、13回からタイブレーク",
        null,
        GameStatus.DuringGame,
        "",
        "12:34",
        true,
        team1 = LocalLiveCardItem.Team(
            name = "テストチーム\nテストチーム",
            score = "1",
            schoolId = VkSchoolId(1),
            localName = "北北海道",
        ),
        team2 = LocalLiveCardItem.Team(
            name = "テストチーム\nテストチーム",
            score = "2",
            schoolId = VkSchoolId(2),
            localName = "北北海道",
        ),
        isSuspended = false,
        gameScheduleKey = null,
        tournamentType = VkTournamentType.National,
        highlightVideoId = null,
        null,
    )

    // Fake bookmark source with single-emission flows. Only the id "123" yields a bookmark item,
    // so only the first card can show the bookmarked state. observeGame always emits null.
    val fakeBookmark = object : LiveScheduleObservableBookmark {
        override fun observeLive(liveId: String): Flow<LiveScheduleBookmarkItem?> {
            return flow {
                emit(if (liveId == "123") LiveScheduleBookmarkItem(bookmarkId = liveId) else null)
            }
        }

        override fun observeGame(gameScheduleKey: String): Flow<LiveScheduleBookmarkItem?> {
            return flow {
                emit(null)
            }
        }
    }
    // Each card below takes one of the 8dp-spaced slots of the scrolling column.
    VkTheme {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // いろんなパターンを試す
            LocalGameCard(
                item = previewItem.copy(
                    id = VkGameId("123"),
                    gameStatus = GameStatus.PreGame,
                    team1 = previewItem.team1?.copy(name = "テスト".repeat(10)),
                ),
                isScoreVisible = false,
                isVideoPlaying = false,
                event = {},
                observableBookmark = fakeBookmark,
            )
            // DuringGame with a long right-team name checks truncation in the right column while
            // the left name stays two short lines.
            LocalGameCard(
                item = previewItem.copy(
                    gameStatus = GameStatus.DuringGame,
                    team2 = previewItem.team2?.copy(name = "テスト".repeat(10)),
                ),
                isScoreVisible = false,
                isVideoPlaying = false,
                event = {},
                observableBookmark = fakeBookmark,
            )
            // Long names on both sides check that the center column keeps its 30% width between
            // them.
            LocalGameCard(
                item = previewItem.copy(
                    gameStatus = GameStatus.DuringGame,
                    team1 = previewItem.team1?.copy(name = "テスト".repeat(10)),
                    team2 = previewItem.team2?.copy(name = "テスト".repeat(10)),
                ),
                isScoreVisible = false,
                isVideoPlaying = false,
                event = {},
                observableBookmark = fakeBookmark,
            )
            // A highlight id with a non-archive status is still shown, although BottomLayout draws
            // no highlight button in that case.
            LocalGameCard(
                item = previewItem.copy(
                    gameStatus = GameStatus.DuringGame,
                    team1 = previewItem.team1?.copy(name = "テスト".repeat(10)),
                    team2 = previewItem.team2?.copy(name = "テスト".repeat(10)),
                    highlightVideoId = VkVideoId("1"),
                ),
                isScoreVisible = false,
                isVideoPlaying = false,
                event = {},
                observableBookmark = fakeBookmark,
            )
            // OpenArchive with both a movie id and a highlight id is the one case here where the
            // highlight button is enabled.
            LocalGameCard(
                item = previewItem.copy(
                    gameStatus = GameStatus.OpenArchive,
                    team1 = previewItem.team1?.copy(name = "テスト".repeat(10)),
                    team2 = previewItem.team2?.copy(name = "テスト".repeat(10)),
                    movieId = VkVideoId("1"),
                    highlightVideoId = VkVideoId("1"),
                ),
                isScoreVisible = false,
                isVideoPlaying = false,
                event = {},
                observableBookmark = fakeBookmark,
            )
            // PrepareArchive with a highlight id checks the rule that only OpenArchive enables the
            // highlight.
            LocalGameCard(
                item = previewItem.copy(
                    gameStatus = GameStatus.PrepareArchive,
                    team1 = previewItem.team1?.copy(name = "テスト".repeat(10)),
                    team2 = previewItem.team2?.copy(name = "テスト".repeat(10)),
                    highlightVideoId = VkVideoId("1"),
                ),
                isScoreVisible = false,
                isVideoPlaying = false,
                event = {},
                observableBookmark = fakeBookmark,
            )
            // PrepareArchive with no highlight id shows the same disabled highlight state as the
            // previous card.
            LocalGameCard(
                item = previewItem.copy(
                    gameStatus = GameStatus.PrepareArchive,
                    team1 = previewItem.team1?.copy(name = "テスト".repeat(10)),
                    team2 = previewItem.team2?.copy(name = "テスト".repeat(10)),
                ),
                isScoreVisible = false,
                isVideoPlaying = false,
                event = {},
                observableBookmark = fakeBookmark,
            )
            // Calls the content layout directly at the 152dp cap with empty top-end and overlay
            // slots. The center text is built from the unmodified previewItem.
            LocalGameCardContent(
                height = 152.dp,
                item = previewItem.copy(
                    id = VkGameId("1"),
                ),
                onEvent = {},
                centerText = {
                    CenterText(
                        modifier = it,
                        previewItem,
                        false,
                    )
                },
                topEnd = {},
                overlay = {},
            )
            // Here only team1 is replaced, with a long single-line name, to check left-column
            // wrapping at the full height.
            LocalGameCardContent(
                height = 152.dp,
                item = previewItem.copy(
                    team1 = LocalLiveCardItem.Team(
                        name = "テスト".repeat(10),
                        score = "1",
                        schoolId = VkSchoolId(1),
                        localName = "北北海道",
                    ),
                ),
                onEvent = {},
                centerText = {
                    CenterText(
                        modifier = it,
                        previewItem,
                        false,
                    )
                },
                topEnd = {},
                overlay = {},
            )
            // PreGame with an empty scoreResult and an empty right-team name checks an empty right
            // column and a card without the result line.
            LocalGameCardContent(
                height = 152.dp,
                item = previewItem.copy(
                    scoreResult = "",
                    gameStatus = GameStatus.PreGame,
                    team1 = LocalLiveCardItem.Team(
                        name = "テスト".repeat(10),
                        score = "1",
                        schoolId = VkSchoolId(1),
                        localName = "北北海道",
                    ),
                    team2 = LocalLiveCardItem.Team(
                        name = "",
                        score = "1",
                        schoolId = VkSchoolId(2),
                        localName = "北北海道",
                    ),
                ),
                onEvent = {},
                centerText = {
                    CenterText(
                        modifier = it,
                        previewItem,
                        false,
                    )
                },
                topEnd = {},
                overlay = {},
            )
        }
    }
}
