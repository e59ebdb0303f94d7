/*
 * Shows tournament stats for the archived game, tied to the inning video now playing and sized by
 * the height of the caller's box.
 */
package jp.co.vk.ui.video.archive.national

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.co.vk.ui.stats.NationalTournamentStatsComponent

@Composable
internal fun NationalArchiveVideoScreenWithPlayerStats(
    data: NationalTournamentArchiveVideo.Data,
    event: (NationalTournamentArchiveVideo.Event) -> Unit,
    scope: BoxWithConstraintsScope,
) {

    // statsEnv が null のときは表示しない
    if (data.statsEnv != null) {

        // 甲子園スタッツ
        NationalTournamentStatsComponent(
            env = data.statsEnv,
            gameId = data.detail.id,
            currentPlayingInningVideo = data.playingInningVideo.videoId,
            onSelectInningVideo = remember(event) {
                // Remembered per event callback, so a new handler is made only when event changes.
                SelectInningVideoHandler(event)
            },
            layoutHeight = remember(scope) {
                {
                    // Read each time the lambda runs, so the stats see the box's current maximum
                    // height.
                    scope.maxHeight
                }
            }
        )
    }
}
