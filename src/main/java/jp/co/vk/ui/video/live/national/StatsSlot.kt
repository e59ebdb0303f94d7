/*
 * Builds the national tournament stats component from the screen data when a stats environment is
 * present. Selecting an inning video there becomes a screen event, and the component's height
 * comes from the enclosing BoxWithConstraints scope.
 */
package jp.co.vk.ui.video.live.national

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.stats.NationalTournamentStatsComponent

internal class StatsSlot(
    private val data: NationalLiveVideo.Data,
    private val event: (NationalLiveVideo.Event) -> Unit,
    private val scope: BoxWithConstraintsScope,
) {
    @Composable
    operator fun invoke() {
        // Nothing is shown when statsEnv is null.
        data.statsEnv?.let { env ->
            NationalTournamentStatsComponent(
                env = env,
                gameId = data.liveDetail.id,
                currentPlayingInningVideo = data.playingInningVideo?.videoId,
                onSelectInningVideo = remember(event) {
                    { videoId: VkVideoId ->
                        event(
                            NationalLiveVideo.Event.SelectInningVideo(
                                videoId = videoId,
                            ),
                        )
                    }
                },
                layoutHeight = remember(scope) {
                    {
                        // Read lazily, so the component gets the scope's current maxHeight each
                        // time it calls the lambda.
                        scope.maxHeight
                    }
                },
            )
        }
    }
}
