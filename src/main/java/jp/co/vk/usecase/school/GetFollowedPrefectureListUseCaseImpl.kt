/*
 * Returns the school repository's selected prefecture follow list as it is. There is no filtering
 * or mapping, so content and order come from the repository.
 */
package jp.co.vk.usecase.school

import javax.inject.Inject

import jp.co.vk.model.prefecture.VkPrefectureFollow
import jp.co.vk.repository.VkSchoolRepository

class GetFollowedPrefectureListUseCaseImpl @Inject constructor(
    private val schoolRepository: VkSchoolRepository
) : GetFollowedPrefectureListUseCase {

    override suspend fun invoke(): List<VkPrefectureFollow> {
        return schoolRepository.getSelectedPrefectureFollowList()
    }
}
