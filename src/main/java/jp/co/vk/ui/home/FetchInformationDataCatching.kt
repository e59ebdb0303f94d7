/*
 * Retrieves information entries from the view model's information use case and returns them in a
 * Result, passing the list through unchanged on success.
 */
package jp.co.vk.ui.home

import java.util.concurrent.CancellationException
import jp.co.vk.service.remote.api.message.InformationResponse
import kotlinx.coroutines.TimeoutCancellationException

internal suspend fun HomeViewModel.fetchInformationDataCatching(
    propagateTimeoutCancellationException: Boolean,
): Result<List<InformationResponse>> = runCatching {
    getInformationUseCase.invoke()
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
                    throw throwable
                }
            }

            else -> {
                // Errors that are not cancellations, such as an exception thrown by invoke(), end
                // here as a failure instead of escaping to the caller.
                Result.failure(throwable)
            }
        }
    },
)
