/*
 * Renders VideoDetailScoreBoard with a fixed LiveGameScoreItem. Its home and away teams are
 * identical placeholders, and each has an empty score list, so the board gets no score entries to
 * display.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.runtime.Composable
import jp.co.vk.ui.video.live.item.LiveGameScoreItem

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsVideoDetailAreaKt4 {
    /**
     * Only gameNum carries a nonzero value (9). Every id, image URL and score list passed here is
     * empty.
     */
    val lambda247996514: @Composable () -> Unit = {
        VideoDetailScoreBoard(
            liveGameScore = LiveGameScoreItem(
                liveUuid = "",
                homeTeam = LiveGameScoreItem.Team(
                    teamId = "",
                    imageUrl = "",
                    allScoreList = LiveGameScoreItem.ScoreList(
                        emptyList(),
                    ),
                ),
                awayTeam = LiveGameScoreItem.Team(
                    teamId = "",
                    imageUrl = "",
                    allScoreList = LiveGameScoreItem.ScoreList(
                        emptyList(),
                    ),
                ),
                gameNum = 9,
            ),
        )
    }
}
