/*
 * Draws a baseball-style line score with a fixed team-name column on the left, a horizontally
 * scrolling row of inning cells, and an optional totals column, plus an optional note underneath.
 * GameScore owns three height states. Each TeamName writes its measured height into one of them,
 * and TeamScoreInning and SumScoreColumn read those heights back so every cell in a row lines up
 * with its name cell. Scores come from LiveGameScoreItem by inning index. A highlighted score cell
 * is clickable and passes its Score to onScoreClick.
 */
package jp.co.vk.ui.common_compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.video.live.item.LiveGameScoreItem
import kotlin.math.max

/**
 * Floor for every row height and the starting value of the height states before any name cell has
 * been measured.
 */
private val minCellHeight = 28.dp

/**
 * minInningCount keeps the grid at a minimum width in cells even when few innings are displayed.
 * videoId is passed down to every score cell, and onScoreClick fires only for highlighted scores.
 */
@Composable
fun GameScore(
    modifier: Modifier = Modifier,
    gameScore: LiveGameScoreItem,
    videoId: VkVideoId? = null,
    minInningCount: Int,
    onScoreClick: (LiveGameScoreItem.Score) -> Unit = {},
) {
    val scrollState = rememberLazyListState()
    // Keyed on Unit, so this scroll runs once when GameScore enters composition and does not run
    // again when gameScore later changes. Scrolling to displayInningCount aims at the end of the
    // row so the latest innings are in view.
    LaunchedEffect(Unit) {
        scrollState.scrollToItem(gameScore.displayInningCount)
    }

    Column(modifier.fillMaxWidth()) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The three heights start at minCellHeight and are overwritten once the matching
            // TeamName is laid out. That write triggers a recomposition in which the inning and
            // total cells take the measured heights.
            val headerHeight = remember { mutableStateOf(minCellHeight) }
            val topTeamHeight = remember { mutableStateOf(minCellHeight) }
            val bottomTeamHeight = remember { mutableStateOf(minCellHeight) }
            Row(Modifier) {
                // IntrinsicSize.Max sizes this column to its widest child; every TeamName is fixed
                // at 80.dp, so the column is 80.dp wide.
                Column(Modifier.width(IntrinsicSize.Max)) {
                    // Header cell of the name column; its measured height becomes headerHeight for
                    // the inning-number and total headers.
                    TeamName(
                        name = "学校名",
                        colorRes = R.color.vk_dark_blue,
                        onHeightChanged = {
                            headerHeight.value = it
                        },
                    )
                    Spacer(
                        Modifier.height(2.dp),
                    )
                    TeamName(
                        name = gameScore.topTeam.displayName,
                        colorRes = R.color.vk_dark_blue,
                        onHeightChanged = {
                            topTeamHeight.value = it
                        },
                    )
                    Spacer(
                        Modifier.height(2.dp),
                    )
                    TeamName(
                        name = gameScore.bottomTeam.displayName,
                        colorRes = R.color.vk_dark_blue,
                        onHeightChanged = {
                            bottomTeamHeight.value = it
                        },
                    )
                }
                Spacer(modifier = Modifier.width(2.dp))
                // Shows at least minInningCount cells even when fewer innings are displayed. For
                // example, displayInningCount 5 with minInningCount 9 gives 9 cells, and the last
                // four have no score. With displayInningCount 10 and minimum 9 it gives 10.
                val displayInningCount = max(gameScore.displayInningCount, minInningCount)
                // weight(1f) lets the inning area take whatever width the name column and the
                // totals column leave. BoxWithConstraints exposes that width as maxWidth for the
                // per-inning calculation below. Worked example: with 200.dp available and 9
                // innings, the cell width is (200 - 2 × 8) / 9 ≈ 20.4.dp.
                BoxWithConstraints(Modifier.weight(1f)) {
                    // Innings share the available width, minus the 2.dp gaps between them
                    val inningWidth = (maxWidth - 2.dp * (displayInningCount - 1)) / displayInningCount
                    // Shares scrollState with the LaunchedEffect above, which is what lets that
                    // effect move this row.
                    LazyRow(state = scrollState) {
                        items(displayInningCount) { inningIndex ->
                            TeamScoreInning(
                                inningIndex = inningIndex,
                                scoreItem = gameScore,
                                inningCount = displayInningCount,
                                videoId = videoId,
                                inningWidth = inningWidth,
                                headerHeight = headerHeight.value,
                                topTeamHeight = topTeamHeight.value,
                                bottomTeamHeight = bottomTeamHeight.value,
                                onScoreClick = onScoreClick,
                            )
                        }
                    }
                }
                // The totals column is always laid out, so the inning area keeps the same width.
                // It is only made visible once nine or more innings are displayed; with
                // displayInningCount 5 it stays fully transparent.
                SumScoreColumn(
                    headerHeight = headerHeight.value,
                    topTeamHeight = topTeamHeight.value,
                    bottomTeamHeight = bottomTeamHeight.value,
                    scoreItem = gameScore,
                    isVisible = gameScore.displayInningCount >= 9,
                )
            }
        }
        // The note and its spacer are added only when showNote is set, so without it the column
        // ends at the score grid.
        if (gameScore.showNote) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "※スコアは各回の攻撃終了ごとに更新されます",
                color = VkColor.mainText,
                fontSize = 12.vkSp,
            )
        }
    }
}


/**
 * Draws the header, top total and bottom total stacked with 2.dp gaps. The heights passed in are
 * the measured TeamName heights, so each total lines up with its team row.
 */
@Composable
private fun SumScoreColumn(
    headerHeight: Dp,
    topTeamHeight: Dp,
    bottomTeamHeight: Dp,
    scoreItem: LiveGameScoreItem,
    isVisible: Boolean,
) {
    // This spacer sits outside the Column, so it becomes a 2.dp gap in the caller's Row before the
    // totals column.
    Spacer(modifier = Modifier.width(2.dp))
    // alpha 0 hides the content but keeps the 32.dp width reserved, unlike leaving the column out
    // entirely.
    Column(
        Modifier
            .width(32.dp)
            .alpha(
                if (isVisible) 1f else 0f,
            ),
        horizontalAlignment = Alignment.End,
    ) {
        SumScore(
            modifier = Modifier.height(headerHeight),
            text = "計",
            backgroundColorRes = R.color.vk_dark_blue,
        )
        Spacer(modifier = Modifier.height(2.dp))
        SumScore(
            modifier = Modifier
                .height(topTeamHeight)
                .border(1.dp, colorResource(R.color.vk_white_2)),
            text = scoreItem.topTeam.totalScore,
            backgroundColorRes = R.color.vk_white_1,
            textColor = colorResource(R.color.vk_dark_blue),
        )
        Spacer(modifier = Modifier.height(2.dp))
        SumScore(
            modifier = Modifier
                .height(bottomTeamHeight)
                .border(
                    1.dp,
                    colorResource(
                        R.color.vk_white_2,
                    ),
                ),
            text = scoreItem.bottomTeam.totalScore,
            backgroundColorRes = R.color.vk_white_1,
            textColor = colorResource(R.color.vk_dark_blue),
        )
    }
}

/**
 * Draws a fixed-width name cell and reports its rendered height in dp through onHeightChanged. The
 * caller relies on that report to size the matching score cells.
 */
@Composable
private fun TeamName(
    modifier: Modifier = Modifier,
    name: String,
    colorRes: Int,
    onHeightChanged: (Dp) -> Unit,
) {
    val density = LocalDensity.current
    // The positioning callback is remembered per density and callback, so it is rebuilt only when
    // one of them changes rather than on every recomposition. It converts the measured pixel
    // height to dp with the current density, so the reported value can be used directly in height
    // modifiers.
    val onPositioned: (LayoutCoordinates) -> Unit = remember(density, onHeightChanged) {
        { layoutCoordinates ->
            onHeightChanged(
                with(density) {
                    layoutCoordinates.size.height.toDp()
                },
            )
        }
    }
    // defaultMinSize keeps the cell at least minCellHeight tall. Any taller height produced by
    // larger text or font scaling is what onGloballyPositioned reports.
    Box(
        modifier =
        modifier
            .background(
                colorResource(colorRes),
            )
            .width(80.dp)
            .defaultMinSize(minHeight = minCellHeight)
            .onGloballyPositioned(onPositioned),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Names longer than the cell are cut to one line with an ellipsis, so a long name widens
        // nothing and only its text height affects the row height.
        Text(
            text = name,
            modifier = Modifier.padding(6.dp),
            color =
                colorResource(
                    R.color.vk_white_1,
                ),
            fontSize = 10.vkSp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Builds one column of the grid: the 1-based inning number, then the top and bottom team cells for
 * inningIndex. Each cell is forced to the height of the matching name row.
 */
@Composable
private fun TeamScoreInning(
    inningIndex: Int,
    scoreItem: LiveGameScoreItem,
    inningCount: Int,
    videoId: VkVideoId?,
    inningWidth: Dp,
    headerHeight: Dp,
    topTeamHeight: Dp,
    bottomTeamHeight: Dp,
    onScoreClick: (LiveGameScoreItem.Score) -> Unit,
) {
    Column {
        TeamScoreText(
            modifier = Modifier.height(headerHeight),
            text = (inningIndex + 1).toString(),
            backgroundColorRes = R.color.vk_dark_blue,
            width = inningWidth,
        )
        Spacer(modifier = Modifier.height(2.dp))
        // When a team has no entry at this index, score is null and the cell shows empty text.
        // This is the case for cells beyond a team's score list or padding cells added by
        // minInningCount.
        TeamScore(
            modifier = Modifier.height(topTeamHeight),
            score = scoreItem.topTeam.scoreList.getOrNull(inningIndex),
            videoId = videoId,
            width = inningWidth,
            onScoreClick = onScoreClick,
        )
        Spacer(modifier = Modifier.height(2.dp))
        TeamScore(
            Modifier.height(bottomTeamHeight),
            score = scoreItem.bottomTeam.scoreList.getOrNull(inningIndex),
            videoId = videoId,
            width = inningWidth,
            onScoreClick = onScoreClick,
        )
    }
    // A trailing 2.dp gap is added after every inning except the last, so the final cell ends
    // flush with the row.
    if (inningIndex != inningCount - 1) {
        Spacer(modifier = Modifier.width(2.dp))
    }
}

/**
 * Renders one team's score for one inning. It picks colours from the score's highlight flag and
 * makes the cell tappable only when a highlighted score is present.
 */
@Composable
private fun TeamScore(
    modifier: Modifier = Modifier,
    score: LiveGameScoreItem.Score?,
    videoId: VkVideoId?,
    width: Dp,
    onScoreClick: (LiveGameScoreItem.Score) -> Unit,
) {
    val highlightColor = colorResource(R.color.vk_blue)
    // Only a non-null score with hasHighlight gets the light-blue background and highlight text
    // colour. A null or unhighlighted score uses the plain white background and main text colour.
    val (backgroundColorRes, textColor) =
        if (score != null && score.hasHighlight) {
            if (score.inningVideoId?.let { it == videoId } ?: (videoId == null)) {
                R.color.vk_light_blue to highlightColor
            } else {
                R.color.vk_light_blue to highlightColor
            }
        } else {
            R.color.vk_white_1 to VkColor.mainText
        }
    // The click is enabled only when hasHighlight is true, which implies a non-null score. Null or
    // unhighlighted cells ignore taps, and a null score renders as an empty string.
    TeamScoreText(
        modifier =
        modifier
            .border(1.dp, colorResource(R.color.vk_white_2))
            .clickable(enabled = score?.hasHighlight == true) {
                if (score != null) {
                    onScoreClick(score)
                }
            },
        text = score?.score ?: "",
        backgroundColorRes = backgroundColorRes,
        textColor = textColor,
        width = width,
    )
}

/**
 * Shared cell body for inning headers and score cells. It paints the background, fixes the width
 * to the computed inning width, and centres bold text. Height comes from the caller's modifier.
 */
@Composable
private fun TeamScoreText(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColorRes: Int,
    textColor: Color = colorResource(R.color.vk_white_1),
    width: Dp,
) {
    // The caller's modifier, which carries the row height and any border or click handling, is
    // applied before the background and width.
    Box(
        modifier =
        modifier
            .background(
                colorResource(
                    backgroundColorRes,
                ),
            )
            .width(width)
            .wrapContentHeight(),
        contentAlignment = Alignment.Center,
    ) {
        val fontSize = calculateScoreFontSize(text)
        Text(
            text = text,
            color = textColor,
            fontSize = fontSize.vkSp,
            fontWeight = FontWeight.Bold,
        )
    }

    // This gap is emitted after the Box, so it lands in whatever layout contains the cell. Inside
    // the vertical Column of TeamScoreInning, a width-only spacer has no effect on the layout.
    Spacer(modifier = Modifier.width(2.dp))
}

private fun calculateScoreFontSize(text: String): Int {
    return 12
}

/**
 * Like TeamScoreText, but fills the width of the totals column instead of taking a width
 * parameter. Centre alignment is kept for the text.
 */
@Composable
private fun SumScore(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColorRes: Int,
    textColor: Color = colorResource(R.color.vk_white_1),
) {
    Box(
        modifier =
        modifier
            .background(
                colorResource(
                    backgroundColorRes,
                ),
            )
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        val fontSize = calculateScoreFontSize(text)
        Text(
            text = text,
            color = textColor,
            fontSize = fontSize.vkSp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Shows three cases: a full nine-inning score with the note, a ten-inning score with very long
 * team names and four-digit scores, and a five-inning score where the totals column is hidden and
 * a videoId is supplied.
 */
@Preview
@Composable
fun PreviewGameScore() {
    val item =
        LiveGameScoreItem(
            gameId = "1",
            topTeam =
                LiveGameScoreItem.Team(
                    displayName = "チームA",
                    totalScore = "1",
                    scoreList = LiveGameScoreItem.ScoreList((1..9).map { LiveGameScoreItem.Score(it.toString(), null) }),
                ),
            bottomTeam =
                LiveGameScoreItem.Team(
                    displayName = "チームB",
                    totalScore = "2",
                    scoreList =
                        LiveGameScoreItem.ScoreList(
                            (1..9).map {
                                LiveGameScoreItem.Score(
                                    ((4 + it).toString()),
                                    VkVideoId("abcdefg"),
                                )
                            },
                        ),
                ),
            displayInningCount = 9,
        )
    VkTheme {
        Column {
            GameScore(
                modifier = Modifier,
                gameScore =
                    item.copy(
                        displayInningCount = 9,
                        showNote = true,
                    ),
                minInningCount = 9,
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Here the bottom team has only nine entries for ten displayed innings, so its tenth
            // cell renders empty. The 32-character names exercise the ellipsis in TeamName.
            GameScore(
                modifier = Modifier,
                gameScore =
                    item.copy(
                        topTeam =
                            item.topTeam.copy(
                                displayName = "あ".repeat(32),
                                scoreList = LiveGameScoreItem.ScoreList((1..10).map { LiveGameScoreItem.Score(it.toString(), null) }),
                            ),
                        bottomTeam =
                            item.bottomTeam.copy(
                                displayName = "い".repeat(32),
                                scoreList =
                                    LiveGameScoreItem.ScoreList(
                                        (0..8).map {
                                            LiveGameScoreItem.Score(
                                                (1050 + it).toString(),
                                                null,
                                            )
                                        },
                                    ),
                            ),
                        displayInningCount = 10,
                        showNote = false,
                    ),
                minInningCount = 9,
            )
            Spacer(modifier = Modifier.height(24.dp))
            // displayInningCount 5 with minInningCount 9 yields nine cells, of which only the
            // first five or four hold scores. The totals column stays invisible because fewer than
            // nine innings are displayed.
            GameScore(
                modifier = Modifier,
                gameScore =
                    item.copy(
                        topTeam =
                            LiveGameScoreItem.Team(
                                displayName = "チームA",
                                totalScore = "1",
                                scoreList =
                                    LiveGameScoreItem.ScoreList(
                                        (1..5).map {
                                            LiveGameScoreItem.Score(
                                                it.toString(),
                                                null,
                                            )
                                        },
                                    ),
                            ),
                        bottomTeam =
                            LiveGameScoreItem.Team(
                                displayName = "チームB",
                                totalScore = "2",
                                scoreList =
                                    LiveGameScoreItem.ScoreList(
                                        (1..4).map {
                                            LiveGameScoreItem.Score(
                                                (4 + it).toString(),
                                                VkVideoId("abcdefg"),
                                            )
                                        },
                                    ),
                            ),
                        displayInningCount = 5,
                        showNote = true,
                    ),
                videoId = VkVideoId("abcdefg"),
                minInningCount = 9,
            )
        }
    }
}
