package jp.co.vk.ui.video.archive.national

import androidx.compose.runtime.Composable

private class MultiAnglePlayerDetailContent(
    private val data: NationalTournamentArchiveVideo.Data,
    private val event: (NationalTournamentArchiveVideo.Event) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The multi-angle slot is always passed, but it renders nothing when the feature flag is
        // off.
        VideoDetail(
            data = data,
            event = event,
            multiAnglePlayer = {
                if (data.isMultiAnglePlayerFunctionEnabled) {
                    CurrentPlayingGameMultiAnglePlayer(
                        video = data.currentPlayingGame,
                        event = event
                    )
                }
            }
        )
    }
}
