/*
 * Loads a day's schedule by its id into a Result, turning ordinary errors into failures while
 * letting coroutine cancellation escape.
 */
package jp.co.vk.ui.live_schedule

import java.util.concurrent.CancellationException

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.ui.live_schedule.common.item.LiveDayItem

import kotlinx.coroutines.TimeoutCancellationException

private suspend inline fun VkLiveScheduleViewModel.runCatching(
  shouldPropagateTimeoutCancellationException: Boolean,
  day: LiveDayItem,
): Result<LiveDaySchedule> {
  return try {
    Result.success(getLiveDaySchedule(day.id))
  } catch (error: TimeoutCancellationException) {
    if (shouldPropagateTimeoutCancellationException) throw error
    Result.failure(error)
  } catch (error: CancellationException) {
    // Cancellation is rethrown instead of being turned into a failure
    throw error
  } catch (error: Throwable) {
    Result.failure(error)
  }
}
