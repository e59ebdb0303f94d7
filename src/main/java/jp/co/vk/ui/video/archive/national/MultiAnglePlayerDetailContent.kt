/*
 * Renders the video detail and, when the multi-angle player feature is enabled, fills its guide
 * slot with a player for the game currently playing.
 */
package jp.co.vk.ui.video.archive.national

import androidx.compose.runtime.Composable

internal class MultiAnglePlayerDetailContent(
    private val data: NationalTournamentArchiveVideo.Data,
    private val event: (NationalTournamentArchiveVideo.Event) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        VideoDetail(
            data = data,
            event = event,
            videoDetailGuideContents = {
                if (data.isMultiAnglePlayerFunctionEnabled) {
                    // When the flag is off, the guide slot lambda still runs but draws nothing.
                    CurrentPlayingGameMultiAnglePlayer(
                        item = data.currentPlayingGame,
                        event = event
                    )
                }
            }
        )
    }
}
