/*
 * Marks a final-round game as watched once it has stayed on screen for 60 seconds. startWatch
 * collects currentLive in the given scope. Whenever a final item with a new game id arrives, it
 * cancels any pending timer and starts a new one that calls the use case with true after the
 * delay. A null or non-final item cancels the timer and clears the remembered id.
 */
package jp.co.vk.ui.video.live.national

import jp.co.vk.model.VkGameId
import jp.co.vk.ui.video.live.national.item.NationalLiveDetailItem
import jp.co.vk.usecase.session.SetWatchedVkFinalRoundGameUseCase
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class NationalLiveVideoFinalRoundGameWatcherDelegate(
    private val scope: CoroutineScope,
    private val setWatchedFinalGame: SetWatchedVkFinalRoundGameUseCase,
    private val currentLive: StateFlow<NationalLiveDetailItem?>,
) {
    /**
     * Shared between the collector and the timer it launches; cancelling it is the only way a
     * pending mark is stopped.
     */
    private var observeCurrentLiveJob : Job? = null

    /**
     * Each call launches another collector that writes the same observeCurrentLiveJob, so it is
     * meant to be called once per delegate.
     */
    fun startWatch() {
        scope.launch {
            // Local to this collector. Non-final items cancel any pending timer and reset it.
            var currentGameId: VkGameId? = null
            currentLive
                .onEach { live ->
                    if (live?.subTitle != "決勝") {
                        observeCurrentLiveJob?.cancel()
                        // Clearing the id means returning to the same final later starts a full 60
                        // seconds again instead of being skipped as unchanged.
                        currentGameId = null
                    }
                }
                .filterNotNull()
                .filter { it.subTitle == "決勝" }
                .collect { live ->
                    val gameId = live.id
                    // Restart the 60 second watch timer whenever a different final game is shown
                    if (currentGameId == null || currentGameId?.equals(gameId) != true) {
                        currentGameId = live.id
                        observeCurrentLiveJob?.cancel()
                        // Example: final A appears at 0s and final B at 30s, so A's timer is
                        // cancelled and B is marked at 90s. Re-emitting A with other fields
                        // changed keeps the same id and does not restart the timer.
                        observeCurrentLiveJob = scope.launch {
                            delay(60.seconds)
                            setWatchedFinalGame(true)
                        }
                    }
                }
        }
    }
}
