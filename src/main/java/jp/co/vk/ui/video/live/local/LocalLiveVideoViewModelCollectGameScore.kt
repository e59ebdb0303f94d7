package jp.co.vk.ui.video.live.local

/**
 * Suspends while the inning flow runs, writing each emission into _localGameScore.
 */
private suspend fun LocalLiveVideoViewModel.collectGameScore(
    localId: String,
    currentGameId: String,
) = observeGameInningList(
    localId = localId,
    gameScheduleId = currentGameId,
).collect(
    collector = LocalLiveVideoViewModelGameScoreCollector(this),
)
