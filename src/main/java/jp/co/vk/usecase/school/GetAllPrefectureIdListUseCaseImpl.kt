/*
 * Builds the id list by loading every prefecture follow entry from the school repository and
 * keeping only each entry's id, in the repository's order.
 */
package jp.co.vk.usecase.school

import javax.inject.Inject

import jp.co.vk.model.prefecture.VkPrefectureId
import jp.co.vk.repository.VkSchoolRepository

class GetAllPrefectureIdListUseCaseImpl @Inject constructor(
    private val repo: VkSchoolRepository
) : GetAllPrefectureIdListUseCase {

    override suspend fun invoke(): List<VkPrefectureId> {
        return repo.getAllPrefectureFollowList().map { it.id }
    }
}
