/*
 * Loads the follow states for one school group, looked up by the item's group id and its
 * prefecture id. The outcome is wrapped in a Result, so ordinary failures come back as values
 * instead of being thrown.
 */
package jp.co.vk.ui.filter_chooser.follow

import java.util.concurrent.CancellationException

import jp.co.vk.model.prefecture.VkKanaCapitalIndex
import jp.co.vk.model.prefecture.VkPrefectureId
import jp.co.vk.model.school.VkSchoolFollowState
import jp.co.vk.ui.filter_chooser.item.SchoolGroupItem

import kotlinx.coroutines.TimeoutCancellationException

internal suspend fun fetchSchoolFollows(
    rethrow: Boolean,
    model: FollowPrefectureAndSchoolViewModel,
    item: SchoolGroupItem
): Result<List<VkSchoolFollowState>> {
    return try {
        Result.success(
            model.vkSchoolRepository.getFollowList(
                VkKanaCapitalIndex(
                    item.schoolGroupId,
                    VkPrefectureId(item.prefectureId)
                )
            )
        )
    } catch (e: TimeoutCancellationException) {
        // Timeouts propagate only when requested; other cancellations always do.
        if (rethrow) {
            throw e
        } else {
            Result.failure(e)
        }
    } catch (e: CancellationException) {
        // TimeoutCancellationException is a subclass of this type, so the timeout clause must come
        // first or it would never run.
        throw e
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
}
