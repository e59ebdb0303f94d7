/*
 * Turns the repository's prefecture follow list stream into a stream of just the prefecture ids.
 */
package jp.co.vk.usecase.school

import javax.inject.Inject

import jp.co.vk.model.prefecture.VkPrefectureId
import jp.co.vk.repository.VkSchoolRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

class ObserveAllPrefectureIdListUseCaseImpl @Inject constructor(
    private val repo: VkSchoolRepository
) : ObserveAllPrefectureIdListUseCase {
    override fun invoke(): Flow<List<VkPrefectureId>> {
        // A null list maps to null, which mapNotNull drops, so collectors see no emission rather
        // than null.
        return repo.observeAllPrefectureFollowList().mapNotNull { list ->
            list?.map { it.id }
        }
    }
}
