package jp.co.vk.ui.video.live.local

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import kotlin.time.DurationUnit
import kotlin.time.toDuration

// Polls every 30 seconds; after a failed fetch it retries with a doubling delay.
private suspend fun CoroutineScope.observeLocalGameScoreLoop(
    model: LocalLiveVideoViewModel,
    localId: String,
) {
    var errorCount = 1
    while (this.isActive) {
        if (model.fetchLocalGameScore(localId)) {
            // A success resets the backoff, so the next failure waits 1 s again.
            errorCount = 1
            delay(30.toDuration(DurationUnit.SECONDS))
        } else {
            // Failed fetches wait 1, 2, 4, 8 s and so on, up to the 30 s poll interval, until a fetch succeeds.
            delay(errorCount.toDuration(DurationUnit.SECONDS))
            errorCount = minOf(errorCount * 2, 30)
        }
    }
}
