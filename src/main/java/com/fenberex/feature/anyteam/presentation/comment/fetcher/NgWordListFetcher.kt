/*
 * Fetches the NG word list in a loop on the injected scope and logs each result without keeping
 * it. After a success the loop waits waitTimeSeconds, and after a failure it retries in five
 * seconds. startObserve cancels any loop held in job before launching a new one, and stopObserve
 * cancels the loop and clears the field.
 */
package com.fenberex.feature.anyteam.presentation.comment.fetcher

import com.fenberex.feature.anyteam.service.model.comment.NgWord
import com.fenberex.feature.anyteam.service.usecase.GetNgWordListUseCase
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class NgWordListFetcher(
    private val scope: CoroutineScope,
    private val getNgWordList: GetNgWordListUseCase,
) {

    companion object {
        /**
         * Pause after a successful fetch, in seconds: 180 gives three minutes between refreshes.
         */
        private const val waitTimeSeconds = 180
    }

    /**
     * Current loop handle; null when no loop has been started or after stopObserve.
     */
    private var job: Job? = null

    fun startObserve() {
        stopObserve()
        job = scope.launch {
            while (isActive) {
                fetchList()
                    .onSuccess {
                        Timber.d("NgWordListFetcher: success")
                        delay(waitTimeSeconds.seconds)
                    }
                    .onFailure {
                        Timber.w(it, "NgWordListFetcher: failure")
                        delay(5.seconds)
                    }
            }
        }
    }

    fun stopObserve() {
        job?.cancel()
        job = null
    }

    private suspend fun fetchList(): Result<List<NgWord>> = coroutineScope {
        try {
            // A timeout is caught before the CancellationException branch, which it extends, so it
            // becomes a failure and a five-second retry. Real cancellation is rethrown so the loop
            // stops.
            Result.success(getNgWordList(false))
        } catch (e: TimeoutCancellationException) {
            Result.failure(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
