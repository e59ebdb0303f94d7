/*
 * Passes the repository's prefecture event stream through unchanged, nulls included, so callers
 * receive exactly what the repository emits.
 */
package jp.co.vk.usecase.school

import javax.inject.Inject

import jp.co.vk.model.prefecture.VkPrefectureEvent
import jp.co.vk.repository.VkSchoolRepository

import kotlinx.coroutines.flow.Flow

class ObservePrefectureEventUseCaseImpl @Inject constructor(
    private val repo: VkSchoolRepository
) : ObservePrefectureEventUseCase {
    override fun invoke(): Flow<VkPrefectureEvent?> {
        return repo.observePrefectureEvent()
    }
}
