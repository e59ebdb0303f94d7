/*
 * Sends a viewing log entry for the current video through commitAuId and wraps the outcome in a
 * Result, rethrowing coroutine cancellation so a cancelled caller still stops; a timeout is
 * rethrown only when the flag asks for it.
 */
package jp.co.vk.ui.video_player

import com.fenberex.feature.auid.service.model.AuIdLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import org.threeten.bp.OffsetDateTime

private suspend fun VodViewModel.commitVideoAuIdLog(
    startAt: OffsetDateTime,
    currentSeconds: Int,
    propagateTimeoutCancellationException: Boolean
): Result<Unit> {
    return try {
        val videoId = _videoId.value
        val videoTitle = _videoTitle.value
        val video = AuIdLog.Video(
            startAt,
            currentSeconds,
            "/video/$videoId/",
            videoTitle
        )
        commitAuId(video)
        Result.success(Unit)
    } catch (exception: Throwable) {
        // TimeoutCancellationException is a subclass of CancellationException, so it must be
        // matched first or the flag would never take effect.
        when (exception) {
            is TimeoutCancellationException -> {
                if (propagateTimeoutCancellationException) {
                    throw exception
                } else {
                    Result.failure(exception)
                }
            }
            is CancellationException -> throw exception
            else -> {
                Result.failure(exception)
            }
        }
    }
}
