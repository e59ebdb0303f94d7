/*
 * Wraps the model's fetch of today's local game schedule in a Result. Ordinary errors become
 * failures, and cancellation is rethrown. A timeout is rethrown or returned as a failure,
 * depending on the constructor flag.
 */
package jp.co.vk.ui.video.live.local

import java.util.concurrent.CancellationException
import jp.co.vk.model.schedule.LiveDaySchedule
import kotlinx.coroutines.TimeoutCancellationException

class LocalLiveVideoViewModelFetchInitialDataBlock(
    private val propagateTimeoutCancellationException: Boolean,
    private val model: LocalLiveVideoViewModel,
) {
    suspend operator fun invoke(): Result<LiveDaySchedule?> {
        return try {
            Result.success(model.getLocalTodayGameSchedule())
        } catch (e: TimeoutCancellationException) {
            // Timeout is checked before general cancellation because it is a subclass of it.
            if (propagateTimeoutCancellationException) {
                throw e
            }
            Result.failure(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
