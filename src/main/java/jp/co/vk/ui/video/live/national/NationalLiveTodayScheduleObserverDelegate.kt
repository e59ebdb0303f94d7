/*
 * Reloads today's live schedule in an endless loop on the given scope, waiting 30 seconds after a
 * successful load and 5 seconds after a failure. The loaded schedule itself is discarded here.
 * startObserve cancels any running loop before it launches a new one, so each instance holds at
 * most one polling job, and stopObserve ends it.
 */
package jp.co.vk.ui.video.live.national

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.usecase.nowOnLive.GetNowOnLiveListUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

internal class NationalLiveTodayScheduleObserverDelegate(
    private val scope: CoroutineScope,
    private val getTodayGameSchedule: GetNowOnLiveListUseCase,
) {

    private var observingJob: Job? = null

    fun startObserve() {
        stopObserve()
        observingJob = scope.launch {
            // 30秒おきにロードを続行
            while (isActive) {
                // Cancellation is propagated; timeouts and other errors become a failure result
                val result: Result<LiveDaySchedule?> = coroutineScope {
                    try {
                        Result.success(getTodayGameSchedule())
                    } catch (e: TimeoutCancellationException) {
                        Result.failure(e)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                }
                // Each pass takes exactly one of the two delays. Cancellation during a delay ends
                // the loop.
                if (result.isSuccess) {
                    delay(30.seconds) // 30秒おき
                }
                if (result.isFailure) {
                    delay(5.seconds) // 5秒おき
                }
            }
        }
    }

    fun stopObserve() {
        // Cancellation takes effect at the job's next suspension point, such as a delay or a
        // suspension inside the use case.
        observingJob?.cancel()
        observingJob = null
    }
}
