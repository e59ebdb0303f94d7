/*
 * Polls the request's data source until the calling coroutine is cancelled, and publishes each
 * successfully fetched item to the delegate's state. Each fetch receives the previously published
 * item and is enriched with info from the delegate before it is stored. Failures are logged and
 * the loop keeps going.
 */
package jp.co.garriren.fenberex.feature.live.video

import jp.co.garriren.fenberex.feature.live.video.item.LiveGameItem
import jp.co.garriren.fenberex.feature.live.video.item.LiveGameRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

internal class StartFetchingLoop(
    private val delegate: LiveGameFetchDelegate,
    private val request: LiveGameRequest,
) {
    suspend fun CoroutineScope.pollLiveGame() {
        Timber.d("startFetching")
        while (isActive) {
            // Timeouts count as failures; any other cancellation is propagated.
            val value = coroutineScope {
                try {
                    Result.success(fetchLiveGameItem())
                } catch (e: TimeoutCancellationException) {
                    Result.failure(e)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            }
            value.getOrNull()?.also {
                delegate.fetchedGameItemState.value = it
            }
            value.exceptionOrNull()?.let {
                Timber.i(it)
            }
            // The 10-second wait follows every attempt, whether it succeeded or failed, so a
            // failing source is retried at the same pace.
            delay(10.seconds.inWholeMilliseconds)
        }
    }

    private suspend fun CoroutineScope.fetchLiveGameItem(): LiveGameItem = request
        .dataSource
        .fetch(request, delegate.fetchedGameItemState.value)
        .also {
            // Checked before the info is fetched, so a fetch that completes after cancellation
            // goes no further and its result is not stored.
            ensureActive()
        }
        .let {
            it.copy(
                timestamp = 0L,
                info = delegate.liveGameInfoFetcher(request.liveId, request.gameId),
            )
        }
}
