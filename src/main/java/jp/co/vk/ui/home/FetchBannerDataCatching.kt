/*
 * Loads banners via the view model's banner use case and wraps the list in a Result: errors become
 * Result.failure, cancellations are rethrown, and timeouts follow
 * propagateTimeoutCancellationException.
 */
package jp.co.vk.ui.home

import java.util.concurrent.CancellationException
import jp.co.vk.service.remote.api.message.BannerResponse
import kotlinx.coroutines.TimeoutCancellationException

internal suspend fun HomeViewModel.fetchBannerDataCatching(
    propagateTimeoutCancellationException: Boolean,
): Result<List<BannerResponse>> = runCatching {
    getBannerUseCase.invoke()
}.fold(
    onSuccess = { responses ->
        Result.success(responses)
    },
    onFailure = { throwable ->
        // Timeouts become failures unless propagation is requested; other cancellations are rethrown.
        when (throwable) {
            is CancellationException -> {
                // TimeoutCancellationException is a subclass of CancellationException, so it has
                // to be singled out inside this branch; with the flag true it is rethrown like any
                // other cancellation.
                if (throwable is TimeoutCancellationException && !propagateTimeoutCancellationException) {
                    Result.failure(throwable)
                } else {
                    throw throwable
                }
            }

            else -> {
                Result.failure(throwable)
            }
        }
    },
)
