/*
 * Polls the repository for one game while the screen is shown and a game id is present, and
 * exposes the repository's observed game list as value. The init block combines the visibility and
 * id flows on the given scope, and each combined emission either restarts polling for the current
 * id or cancels it. Polling runs as a single job held in the job field, which start replaces and
 * stop clears.
 */
package jp.co.vk.ui.video.live.kokuspo

import java.util.concurrent.CancellationException
import jp.co.vk.model.VkGameId
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.repository.VkKokuspoRepository
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class KokuspoGameObserverDelegate(
    private val scope: CoroutineScope,
    isScreenShow: Flow<Boolean>,
    gameId: Flow<VkGameId?>,
    private val repo: VkKokuspoRepository,
) {
    val value: Flow<LiveDaySchedule?> = repo.observeGameList()

    var job : Job? = null

    init {
        // combine emits only after both flows have emitted at least once, so polling starts only
        // once both inputs are known.
        combine(isScreenShow, gameId) { isShow, gameId ->
            if (isShow && gameId != null) start(gameId) else stop()
        }.launchIn(scope)
    }

    private fun start(gameId: VkGameId) {
        // Cancels any earlier loop so a new id or a repeated show leaves no older poller running.
        stop()
        job = scope.launch {
            var waitFactor = 1 // Exponential Backoff
            while(isActive) {
                val result = coroutineScope {
                    // Cancellation is rethrown, timeouts and other errors become failures
                    try {
                        Result.success(repo.getGame(gameId, useCache = false))
                    } catch (e: TimeoutCancellationException) {
                        Result.failure(e)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                }
                if (result.isSuccess) {
                    // Resetting here makes the next failure wait one second again.
                    waitFactor = 1
                    delay(30.seconds)
                }
                if (result.exceptionOrNull() != null) {
                    // Consecutive failures wait 1, 2, 4, 8 seconds and so on.
                    delay(waitFactor.seconds)
                    waitFactor *= 2
                }
            }
        }
    }

    private fun stop() {
        job?.cancel()
        job = null
    }

}
