/*
 * Fetches articles through articleUseCase and wraps the outcome in a Result. Timeouts and other
 * errors are logged and then discarded, while cancellation is rethrown.
 */
package jp.co.garriren.fenberex.feature.stats.detail

import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

private suspend fun StatsDetailViewModel.fetchArticles() {
    val fetchResult = coroutineScope {
        try {
            Result.success(articleUseCase.fetch())
        } catch (timeout: TimeoutCancellationException) {
            // TimeoutCancellationException は CancellationException を継承するため先に処理する
            Result.failure(timeout)
        } catch (cancel: CancellationException) {
            // Rethrowing lets cancellation of the caller's coroutine propagate instead of being
            // logged as an error.
            throw cancel
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    fetchResult.exceptionOrNull()?.let { it ->
        Timber.i(it)
    }
}
