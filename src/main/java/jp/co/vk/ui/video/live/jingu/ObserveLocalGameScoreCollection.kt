/*
 * Collects the inning-list flow for the given ids into a collector that updates the view model's
 * score, suspending until the flow ends.
 */
package jp.co.vk.ui.video.live.jingu

import kotlinx.coroutines.CoroutineScope

internal class ObserveLocalGameScoreCollection(
    private val viewModel: JinguLiveVideoViewModel,
    private val localId: String,
    private val currentGameId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.observeGameInningList(localId, currentGameId).collect(ObserveLocalGameScoreCollector(viewModel))
    }
}
