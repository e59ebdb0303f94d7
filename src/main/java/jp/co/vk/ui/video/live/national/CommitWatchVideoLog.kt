/*
 * Sends a watched-video log entry through commitAuId and reports the outcome as a Result. The
 * entry's path uses "inning" when an inning video id is set, and "live" otherwise, so live item 42
 * gives "/live/42/".
 */
package jp.co.vk.ui.video.live.national

import com.fenberex.feature.auid.service.model.AuIdLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import org.threeten.bp.OffsetDateTime

internal suspend fun NationalLiveVideoViewModel.commitWatchVideoLog(
        propagateTimeoutCancellationException: Boolean,
        startAt: OffsetDateTime,
        currentSeconds: Int,
    ): Result<Unit> {
    try {
        // A missing current live item throws here and comes back as a failure Result.
        val item = _currentLive.value!!
        val titleType =
            if (_inningVideo.value.videoId != null) "inning"
            else "live"

        commitAuId(AuIdLog.Video(
            startAt = startAt,
            duration = currentSeconds,
            url = "/${titleType}/${item.id}/",
            title = item.title
        ))
        return Result.success(Unit)
    } catch (e: TimeoutCancellationException) {
        if (propagateTimeoutCancellationException) throw e
        return Result.failure(e)
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        return Result.failure(t)
    }
}
