/*
 * Polls the fetcher until the coroutine is no longer active, waiting a fixed interval after each
 * success and a growing backoff after each failure; success resets both counters, and so does
 * running past the retry limit.
 */
package jp.co.vk.ui.stats

import com.fenberex.core.coroutine.suspendRunCatching
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber
import kotlin.time.DurationUnit
import kotlin.time.toDuration

suspend fun <Result> repeatFetcher(
    maxRetryCount: Int = 5,
    successRetryWaitTimeSeconds: Int = 60,
    initialFailureRetryWaitTimeSeconds: Int = 1,
    waitTimeMultiplier: (currentWaitTime: Int) -> Int = { it * 2 },
    fetcher: suspend () -> Result,
    onSuccess: (result: Result) -> Unit = {},
    onFailure: (e: Throwable) -> Unit = {}
): Unit = coroutineScope {
    var wait = initialFailureRetryWaitTimeSeconds
    var retry = 0
    // Neither a success nor reaching the retry limit stops the loop; it keeps running for as long
    // as the coroutine is active.
    while (isActive) {
        suspendRunCatching {
            fetcher()
        }.also { result ->
            result.onSuccess { value ->
                value?.let { onSuccess(it) }
                delay(successRetryWaitTimeSeconds.toDuration(DurationUnit.SECONDS))
                wait = initialFailureRetryWaitTimeSeconds
                retry = 0
            }
            result.onFailure {
                Timber.w(it)
                onFailure(it)
                delay(wait.toDuration(DurationUnit.SECONDS))
                // With the defaults, consecutive failures wait 1, 2, 4, 8, 16, then 32 seconds;
                // the sixth failure pushes retry to 6, past 5, so the next wait restarts at 1.
                wait = waitTimeMultiplier(wait)
                retry++
                // Too many failures in a row: start over with the initial wait time
                if (retry > maxRetryCount) {
                    wait = initialFailureRetryWaitTimeSeconds
                    retry = 0
                }
            }
        }
    }
}
