/*
 * Loads the home screen's initial data in two concurrent stages inside the receiver scope and
 * wraps the outcome in a Result, handling cancellation and timeouts like the single fetch helpers.
 */
package jp.co.vk.ui.home

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.update

internal suspend fun CoroutineScope.fetchInitialDataCatching(
    viewModel: HomeViewModel,
    propagateTimeoutCancellationException: Boolean,
): Result<List<Unit>> = runCatching {
    val step1 = listOf(
        async { viewModel.fetchInformationData() },
        async { viewModel.fetchBannerData() },
    )

    // awaitAll throws if either load fails, which skips clearing _isLoading and never starts step
    // 2.
    step1.awaitAll()
    // The loading flag clears before step 2 runs.
    viewModel._isLoading.update { false }

    val step2 = listOf(
        async { viewModel.fetchStep4() },
        async { viewModel.fetchStep5() },
        async { viewModel.fetchStep6() },
    )

    // On success the Result holds step 2's three Unit values; step 1's results are dropped.
    step2.awaitAll()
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
                Result.failure(throwable)
            }
        }
    },
)
