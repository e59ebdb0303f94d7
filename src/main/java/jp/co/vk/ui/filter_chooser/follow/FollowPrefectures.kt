/*
 * Saves the given prefecture follows through the repository and turns the outcome into a
 * Result<Unit>, where only a failure carries data.
 */
package jp.co.vk.ui.filter_chooser.follow

import java.util.concurrent.CancellationException

import jp.co.vk.model.prefecture.VkPrefectureFollow

import kotlinx.coroutines.TimeoutCancellationException

internal suspend fun followPrefectures(
    rethrow: Boolean,
    model: FollowPrefectureAndSchoolViewModel,
    prefectureFilters: List<VkPrefectureFollow>
): Result<Unit> {
    return try {
        model.vkSchoolRepository.followPrefectures(prefectureFilters)
        // This line is reached only after the repository call finishes without throwing.
        Result.success(Unit)
    } catch (e: TimeoutCancellationException) {
        // Timeouts propagate only when requested; other cancellations always do.
        if (rethrow) {
            throw e
        } else {
            Result.failure(e)
        }
    } catch (e: CancellationException) {
        // This clause must stay after the timeout clause, which catches a subclass of this type.
        throw e
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
}
