/*
 * Polls NPB stats by waiting 60 seconds and then calling fetchNpbStats, so the first fetch comes a
 * minute after start.
 */
package jp.co.garriren.fenberex.feature.top

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.seconds

internal class ObserveNpbStats(private val viewModel: TopViewModel) {
    suspend operator fun invoke() {
        // Refresh every 60 seconds while the scope is active.
        while (currentCoroutineContext().isActive) {
            delay(60.seconds)
            // Skips the fetch if cancellation arrived as the delay finished.
            currentCoroutineContext().ensureActive()
            viewModel.fetchNpbStats()
        }
    }
}
