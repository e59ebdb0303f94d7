/*
 * Collects the observed inning list of one local game into the view model's score collector.
 */
package jp.co.vk.ui.video.live.local

internal suspend fun LocalLiveVideoViewModel.collectGameScore(
    localId: String,
    currentGameId: String,
) = observeGameInningList(
    localId = localId,
    targetGameId = currentGameId,
).collect(
    collector = LocalLiveVideoViewModelGameScoreCollector(this),
)
