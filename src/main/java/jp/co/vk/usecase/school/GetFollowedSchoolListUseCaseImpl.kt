/*
 * Returns the school repository's selected follow list unchanged. Any filtering or ordering comes
 * from the repository.
 */
package jp.co.vk.usecase.school

import javax.inject.Inject

import jp.co.vk.model.school.VkSchoolFollowState
import jp.co.vk.repository.VkSchoolRepository

class GetFollowedSchoolListUseCaseImpl @Inject constructor(
    private val schoolRepository: VkSchoolRepository,
) : GetFollowedSchoolListUseCase {

    override suspend fun invoke(): List<VkSchoolFollowState> {
        return schoolRepository.getSelectedFollowList()
    }
}
