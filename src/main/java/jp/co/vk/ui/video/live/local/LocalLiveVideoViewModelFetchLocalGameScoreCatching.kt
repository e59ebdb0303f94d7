/*
 * Wraps the view model's local game score fetch in a Result, turning ordinary errors into failures
 * while letting cancellation through.
 */
package jp.co.vk.ui.video.live.local

import java.util.concurrent.CancellationException

import jp.co.vk.model.local.LocalGameScoreList

import kotlinx.coroutines.TimeoutCancellationException

private suspend fun fetchLocalGameScoreCatching(
    propagateTimeoutCancellationException: Boolean,
    model: LocalLiveVideoViewModel,
    localId: String,
): Result<LocalGameScoreList?> =
    try {
        Result.success(model.getLocalGameScore(localId))
    } catch (e: TimeoutCancellationException) {
        // A timeout is also a CancellationException, so it must be caught first; the flag decides
        // whether it is rethrown or returned as a failure.
        if (propagateTimeoutCancellationException) {
            throw e
        }
        Result.failure(e)
    } catch (e: CancellationException) {
        // Any other cancellation is rethrown so the coroutine still stops.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
