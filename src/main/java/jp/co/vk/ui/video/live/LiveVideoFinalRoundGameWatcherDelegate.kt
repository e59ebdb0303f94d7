/*
 * Marks a final round game as watched once that game has stayed in the shared currentLive state
 * for 60 seconds. startWatch launches a collector that remembers the last final game id and keeps
 * at most one pending timer job. A null, non-game or non-final item cancels that timer.
 */
package jp.co.vk.ui.video.live

import jp.co.vk.model.VkGameId
import jp.co.vk.ui.common_compose.FinalGameStatus
import jp.co.vk.ui.common_compose.item.LocalLiveItem
import jp.co.vk.usecase.session.SetWatchedVkFinalRoundGameUseCase
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class LiveVideoFinalRoundGameWatcherDelegate(
    private val scope: CoroutineScope,
    private val setWatchedFinalGame: SetWatchedVkFinalRoundGameUseCase,
    private val currentLive: StateFlow<LocalLiveItem?>,
) {
    /**
     * The single pending 60-second timer. Both the reset step and the game-change step cancel it.
     */
    private var observeCurrentLiveJob: Job? = null

    fun startWatch() {
        scope.launch {
            // If an emission matches this id, that game's timer is already running or has fired,
            // so the timer is left alone.
            var currentGameId: VkGameId? = null
            // Null, non-game and non-final items cancel any pending timer and are then dropped.
            currentLive
                .onEach { item ->
                    if (!(item is LocalLiveItem.Game && item.finalGameStatus == FinalGameStatus.FinalRound)) {
                        observeCurrentLiveJob?.cancel()
                        // Clearing the id makes a return to the same game start a fresh timer. For
                        // example, game A for 30 seconds, then another item, then A again gives a
                        // full 60 seconds from the return.
                        currentGameId = null
                    }
                }
                .filterNotNull()
                .filterIsInstance<LocalLiveItem.Game>()
                .filter { it.finalGameStatus == FinalGameStatus.FinalRound }
                .collect {
                    // Restart the timer whenever a different final round game is shown;
                    // after 60 seconds of viewing it counts as watched.
                    if (currentGameId?.equals(it.id) != true) {
                        currentGameId = it.id
                        observeCurrentLiveJob?.cancel()
                        observeCurrentLiveJob = scope.launch {
                            delay(60.seconds)
                            setWatchedFinalGame(true)
                        }
                    }
                }
        }
    }
}
