/*
 * Fetches news articles through the view model's article use case and returns the outcome as a
 * Result, so ordinary errors come back as failures while coroutine cancellation still reaches the
 * caller; propagateTimeoutCancellationException decides which side a timeout lands on.
 */
package jp.co.vk.ui.home

import java.util.concurrent.CancellationException
import jp.co.vk.model.news.VkNewsArticle
import kotlinx.coroutines.TimeoutCancellationException

internal suspend fun HomeViewModel.fetchArticleDataCatching(
    propagateTimeoutCancellationException: Boolean,
): Result<List<VkNewsArticle>> = runCatching {
    getVkNewsArticleUseCase.invoke()
}.fold(
    onSuccess = { responses ->
        Result.success(responses)
    },
    onFailure = { throwable ->
        // Timeouts become failures unless propagation is requested; other cancellations are rethrown.
        when (throwable) {
            is CancellationException -> {
                if (throwable is TimeoutCancellationException && !propagateTimeoutCancellationException) {
                    Result.failure(throwable)
                } else {
                    // Rethrowing keeps cancellation from being swallowed by runCatching, which
                    // catches every Throwable.
                    throw throwable
                }
            }

            else -> {
                Result.failure(throwable)
            }
        }
    },
)
