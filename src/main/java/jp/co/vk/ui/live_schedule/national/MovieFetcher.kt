/*
 * Polls getMovieList for one list type and publishes each successful result in videoList, which
 * starts null and keeps its last good value on failure. startObserveUpdate runs a loop in the
 * given scope that fetches, then waits 30 s after success or 5 s after failure; each fetch retries
 * up to five times. stopObserveUpdate cancels the loop.
 */
package jp.co.vk.ui.live_schedule.national

import jp.co.vk.model.NationalVideoListType
import jp.co.vk.model.video.VkVideoList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

internal class MovieFetcher(
    private val scope: CoroutineScope,
    val type: NationalVideoListType,
    val getMovieList: suspend (NationalVideoListType) -> VkVideoList?,
) {
    private var observeUpdateJob: Job? = null

    private val _videoList = MutableStateFlow<VkVideoList?>(null)

    val videoList = _videoList.asStateFlow()

    fun startObserveUpdate() {
        // Cancelling first keeps at most one polling loop per instance when this is called twice.
        stopObserveUpdate()

        observeUpdateJob = scope.launch {
            if (!isActive) return@launch

            var success = fetchList()

            while (true) {
                val delayTime = if (success) 30.seconds else 5.seconds

                delay(delayTime)
                if (!isActive) return@launch

                success = fetchList()
            }
        }
    }

    private suspend fun fetchList(
        maxRetryCount: Int = 5,
    ): Boolean = coroutineScope {
        var count = maxRetryCount
        var waitTime = 1
        while (count > 0 && isActive) {
            // Timeouts count as failures; other cancellations are rethrown.
            val result = coroutineScope {
                try {
                    Result.success(
                        withContext(Dispatchers.Default) {
                            // A null list makes !! throw, which the generic catch turns into a
                            // failed attempt.
                            getMovieList(type)!!
                        }
                    )
                } catch (e: TimeoutCancellationException) {
                    Result.failure(e)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            }
            result.onSuccess {
                _videoList.value = it
                // Returns true from the outer coroutineScope, ending the retries.
                return@coroutineScope true
            }
            result.exceptionOrNull()?.let {
                Timber.w(it)
            }

            // The wait doubles after every failure, including the last: with five attempts it is
            // 1, 2, 4, 8 and 16 s, so 31 s before returning false.
            delay(waitTime.seconds)
            count--
            waitTime *= 2
        }

        false
    }

    fun stopObserveUpdate() {
        observeUpdateJob?.cancel()
        observeUpdateJob = null
    }
}
