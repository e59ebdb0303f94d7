/*
 * Fetches the realtime summary through articleListUseCase and wraps the outcome as a Result.
 */
package jp.co.garriren.fenberex.feature.stats.detail

import java.util.concurrent.CancellationException
import jp.co.garriren.fenberex.model.stats.StatsRealtimeSummary
import kotlinx.coroutines.TimeoutCancellationException

// Timeouts become failures; any other cancellation is passed on to the caller.
private suspend fun StatsDetailViewModel.fetchRealtimeResult(fetchKey: String): Result<StatsRealtimeSummary> =
    try {
        Result.success(articleListUseCase.fetch(fetchKey = fetchKey))
    } catch (throwable: TimeoutCancellationException) {
        Result.failure(throwable)
    } catch (throwable: CancellationException) {
        // Rethrowing lets cancellation of the calling coroutine stop it as usual.
        throw throwable
    } catch (throwable: Throwable) {
        // Anything else thrown, errors included, is returned as a failure.
        Result.failure(throwable)
    }
