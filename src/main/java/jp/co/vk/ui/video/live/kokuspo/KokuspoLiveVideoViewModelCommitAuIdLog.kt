/*
 * Sends a view log for the currently loaded live game and turns any failure into a warning instead
 * of throwing. The log carries the game's id path and title. Only a non-timeout cancellation
 * leaves this function.
 */
package jp.co.vk.ui.video.live.kokuspo

import com.fenberex.feature.auid.service.model.AuIdLog

import java.util.concurrent.CancellationException


import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope

import org.threeten.bp.OffsetDateTime

import timber.log.Timber

internal suspend fun KokuspoLiveVideoViewModel.commitAuIdLog(startAt: OffsetDateTime, currentSeconds: Int) {
    val result = coroutineScope {
        try {
            // Throws if no detail is loaded; caught below and only logged.
            val detail = _detail.value!!
            commitAuId(
                AuIdLog.Video(
                    startAt,
                    currentSeconds,
                    "/live/${detail.gameId}/",
                    detail.title
                )
            )
            Result.success(Unit)
        } catch (timeout: TimeoutCancellationException) {
            // timeouts are reported as failures, other cancellations propagate
            Result.failure(timeout)
        } catch (cancellation: CancellationException) {
            // Rethrowing keeps coroutine cancellation working. This clause must stay after the
            // timeout one, because TimeoutCancellationException is itself a CancellationException.
            throw cancellation
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }
    // A success gives null here, so only failures are logged.
    result.exceptionOrNull()?.let { Timber.w(it) }
}
