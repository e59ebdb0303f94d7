/*
 * Wraps a school follow call in a Result. Cancellation is rethrown, and the caller chooses whether
 * a timeout becomes a failure.
 */
package jp.co.vk.ui.filter_chooser.follow

import jp.co.vk.model.school.VkSchoolFollowState
import kotlinx.coroutines.TimeoutCancellationException
import java.util.concurrent.CancellationException

private suspend inline fun FollowPrefectureAndSchoolViewModel.followSchoolRunCatching(
    propagateTimeoutCancellationException: Boolean,
    schoolFilters: List<VkSchoolFollowState>,
): Result<Unit> = try {
    vkSchoolRepository.follow(schoolFilters)
    Result.success(Unit)
} catch (throwable: TimeoutCancellationException) {
    // TimeoutCancellationException is a CancellationException, so it has to be caught first, or
    // the next clause would always rethrow it.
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
