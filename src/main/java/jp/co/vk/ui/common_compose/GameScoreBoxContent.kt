/*
 * Lays out an inning-by-inning score box inside a BoxWithConstraints. Short games render as a
 * fixed Row of innings up to lastInning, followed by a totals column. Games showing nine or more
 * innings switch to a LazyRow that scrolls with the caller's list state and has no totals column.
 * Row heights come from shared MutableState values read during composition, so updating them
 * recomposes the box.
 */
package jp.co.vk.ui.common_compose

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.video.live.item.LiveGameScoreItem

private class GameScoreBoxContent(
    private val gameScore: LiveGameScoreItem,
    private val scoreListState: LazyListState,
    private val playingInningVideoId: VkVideoId?,
    private val onClick: (LiveGameScoreItem.Score) -> Unit,
    private val lastInning: Int,
    private val topInningHeight: MutableState<Dp>,
    private val topTeamHeight: MutableState<Dp>,
    private val bottomTeamHeight: MutableState<Dp>,
) {
    @Composable
    operator fun invoke(boxWithConstraints: BoxWithConstraintsScope) {
        // Inning width is always a ninth of the padded width, whatever the inning count: with
        // maxWidth 376 dp, (376 - 16) / 9 = 40 dp per inning.
        val backgroundPadding = 16.dp
        // Nine innings share the available width
        val inningWidth = (boxWithConstraints.maxWidth - backgroundPadding).div(9f)

        // The branch tests displayInningCount, but the Row loop draws lastInning cells, so the two
        // counts decide different things.
        if (gameScore.displayInningCount < 9) {
            Row {
                for (index in 0 until lastInning) {
                    TeamScoreInning(
                        inningIndex = index,
                        gameScore = gameScore,
                        lastInning = lastInning,
                        playingInningVideoId = playingInningVideoId,
                        inningWidth = inningWidth,
                        topInningHeight = topInningHeight.value,
                        topTeamHeight = topTeamHeight.value,
                        bottomTeamHeight = bottomTeamHeight.value,
                        onClick = onClick,
                    )
                }

                // The totals column is bordered only when lastInning is below nine; for example,
                // lastInning 7 gives a border and 9 gives none.
                SumScoreColumn(
                    topInningHeight = topInningHeight.value,
                    topTeamHeight = topTeamHeight.value,
                    bottomTeamHeight = bottomTeamHeight.value,
                    showBorder = lastInning < 9,
                    gameScore = gameScore,
                )
            }
        } else {
            LazyRow(state = scoreListState) {
                // Each cell receives displayInningCount as its lastInning, so every extra inning
                // beyond nine is drawn and reached by scrolling.
                items(gameScore.displayInningCount) { index ->
                    TeamScoreInning(
                        inningIndex = index,
                        gameScore = gameScore,
                        lastInning = gameScore.displayInningCount,
                        playingInningVideoId = playingInningVideoId,
                        inningWidth = inningWidth,
                        topInningHeight = topInningHeight.value,
                        topTeamHeight = topTeamHeight.value,
                        bottomTeamHeight = bottomTeamHeight.value,
                        onClick = onClick,
                    )
                }
            }
        }
    }
}
