package jp.co.vk.ui.video.live.jingu

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class ObserveLocalGameScoreLoop(
    private val viewModel: JinguLiveVideoViewModel,
    private val localId: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs until the scope is cancelled; each fetch result decides how long to wait next.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val sleepTimer = 30.toDuration(DurationUnit.SECONDS)
        val emptyWaitCount = 1
        var waitCount = emptyWaitCount
        // Poll at a fixed interval while data exists; back off exponentially while it does not
        while (scope.isActive) {
            val isHasData = viewModel.fetchLocalGameScore(localId)
            if (isHasData) {
                // Any fetch that returns data resets the empty-wait back to 1 second.
                waitCount = emptyWaitCount
                delay(sleepTimer)
            } else {
                // Waits with no data grow 1, 2, 4, 8 seconds and so on, up to the 30 s poll interval.
                delay(waitCount.toDuration(DurationUnit.SECONDS))
                waitCount = minOf(waitCount * 2, 30)
            }
        }
    }
}
