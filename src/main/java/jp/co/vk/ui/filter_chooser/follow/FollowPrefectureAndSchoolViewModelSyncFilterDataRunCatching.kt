/*
 * Runs the forced remote prefecture and school fetch on Dispatchers.Default and reports it as a
 * Result. Cancellation is rethrown, and timeouts are rethrown when the caller asks.
 */
package jp.co.vk.ui.filter_chooser.follow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

private suspend inline fun FollowPrefectureAndSchoolViewModel.syncFilterDataRunCatching(
    propagateTimeoutCancellationException: Boolean,
): Result<Unit> = try {
    withContext(Dispatchers.Default) {
        vkSchoolRepository.fetchAllPrefectureAndSchoolFromRemote(true)
    }
    Result.success(Unit)
} catch (throwable: TimeoutCancellationException) {
    // A timeout is also a cancellation, so this case is checked before the general clause. Passing
    // false turns it into an ordinary failure.
    if (propagateTimeoutCancellationException) {
        throw throwable
    } else {
        Result.failure(throwable)
    }
} catch (cause: CancellationException) {
    throw cause
} catch (throwable: Throwable) {
    Result.failure(throwable)
}
