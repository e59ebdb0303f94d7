/*
 * Runs the game detail fetch for a key and reports the outcome as a Result instead of throwing.
 */
package jp.co.garriren.fenberex.feature.stats.detail

import java.util.concurrent.CancellationException
import jp.co.garriren.fenberex.model.stats.StatsSummary
import kotlinx.coroutines.TimeoutCancellationException

// Timeouts become failures; any other cancellation is passed on to the caller.
private suspend fun StatsDetailViewModel.fetchDataResult(fetchKey: String): Result<StatsSummary> =
    try {
        Result.success(gameDetailUseCase.fetch(fetchKey = fetchKey))
    } catch (throwable: TimeoutCancellationException) {
        Result.failure(throwable)
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
