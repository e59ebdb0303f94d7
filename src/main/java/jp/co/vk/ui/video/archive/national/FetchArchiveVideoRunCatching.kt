/*
 * Fetches the national live-day schedule for an archive video's dayId and wraps the outcome in a
 * Result. Ordinary errors become Result.failure, while coroutine cancellation still escapes.
 */
package jp.co.vk.ui.video.archive.national

import java.util.concurrent.CancellationException

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.ui.video.archive.ArchiveVideoInfo

import kotlinx.coroutines.TimeoutCancellationException

private suspend inline fun NationalTournamentArchiveVideoViewModel.fetchArchiveVideoRunCatching(
    propagateTimeoutCancellationException: Boolean,
    info: ArchiveVideoInfo,
): Result<LiveDaySchedule> {
    return try {
        Result.success(getNationalLiveDaySchedule(info.dayId))
    } catch (e: TimeoutCancellationException) {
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
