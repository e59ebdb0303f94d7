/*
 * Loads a video group by ID through getVodVideoGroup and wraps it in a Result: plain cancellation
 * is always rethrown, and a timeout is rethrown only when the flag is set.
 */
package jp.co.vk.ui.video_player

import java.util.concurrent.CancellationException
import jp.co.vk.model.vod.VodVideoGroup
import kotlinx.coroutines.TimeoutCancellationException

private suspend fun VodViewModel.fetchVodVideoGroup(
    groupId: String,
    propagateTimeoutCancellationException: Boolean
): Result<VodVideoGroup> {
    return try {
        Result.success(getVodVideoGroup(groupId))
    } catch (exception: Throwable) {
        // Timeout is tested before its supertype CancellationException.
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
