package jp.co.vk.ui.video.live.kokuspo

import com.fenberex.feature.auid.service.model.AuIdLog

import java.util.concurrent.CancellationException

import jp.co.vk.ui.video.live.kokuspo.item.KokuspoLiveDetailItem

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope

import org.threeten.bp.OffsetDateTime

import timber.log.Timber

internal suspend fun KokuspoLiveVideoViewModel.commitAuIdLog(startAt: OffsetDateTime, currentSeconds: Int) {
    val result = coroutineScope {
        try {
            // Throws if no detail is loaded or it is another type; caught below and only logged.
            val e = (_detail.value!! as KokuspoLiveDetailItem)
            commitAuId(
                AuIdLog.Video(
                    startAt,
                    currentSeconds,
                    "/live/${e.gameId}/",
                    e.title
                )
            )
            Result.success(Unit)
        } catch (timeout: TimeoutCancellationException) {
            // timeouts are reported as failures, other cancellations propagate
            Result.failure(timeout)
        } catch (cancellation: CancellationException) {
            // Rethrown so caller cancellation still propagates; the timeout subclass is caught
            // earlier, so order matters.
            throw cancellation
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }
    // Failures are only logged, never rethrown.
    result.exceptionOrNull()?.let { Timber.w(it) }
}
