/*
 * Fetches the selected school follow list and reports the outcome as a Result. Cancellation is
 * handled the same way as in the school-group fetch.
 */
package jp.co.vk.ui.filter_chooser.follow

import java.util.concurrent.CancellationException

import jp.co.vk.model.school.VkSchoolFollowState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext

internal suspend fun fetchSelectedSchoolFollows(
    rethrow: Boolean,
    model: FollowPrefectureAndSchoolViewModel
): Result<List<VkSchoolFollowState>> {
    return try {
        Result.success(
            withContext(Dispatchers.Default) {
                // This runs on the Default dispatcher, and the caller resumes on its own context
                // once the list returns.
                model.vkSchoolRepository.getSelectedFollowList()
            }
        )
    } catch (e: TimeoutCancellationException) {
        // Timeouts propagate only when requested; other cancellations always do.
        if (rethrow) {
            throw e
        } else {
            Result.failure(e)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
}
