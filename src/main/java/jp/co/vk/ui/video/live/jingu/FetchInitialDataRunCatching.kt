/*
 * Wraps the today-schedule fetch in a Result so ordinary failures become values while coroutine
 * cancellation still propagates.
 */
package jp.co.vk.ui.video.live.jingu

import java.util.concurrent.CancellationException

import jp.co.vk.model.schedule.LiveDaySchedule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException

class FetchInitialDataRunCatching(
    private val propagateTimeoutCancellationException: Boolean,
    private val model: JinguLiveVideoViewModel,
) : suspend (CoroutineScope) -> Result<LiveDaySchedule?> {
    override suspend fun invoke(scope: CoroutineScope): Result<LiveDaySchedule?> {
        val schedule =
            try {
                Result.success(model.getLocalTodayGameSchedule())
            } catch (e: TimeoutCancellationException) {
                // Timeouts are rethrown only when requested; otherwise they become a failure result
                if (propagateTimeoutCancellationException) throw e
                Result.failure(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        return schedule
    }
}
