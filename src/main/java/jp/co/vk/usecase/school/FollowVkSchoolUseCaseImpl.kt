/*
 * Forwards follow requests to the school repository. The String overload first wraps the text in a
 * VkSchoolId.
 */
package jp.co.vk.usecase.school

import javax.inject.Inject

import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.repository.VkSchoolRepository

class FollowVkSchoolUseCaseImpl @Inject constructor(
    private val repo: VkSchoolRepository
) : FollowVkSchoolUseCase {

    override suspend fun invoke(id: VkSchoolId) {
        repo.follow(id)
    }

    override suspend fun invoke(id: String) {
        // The non-null assertion throws if VkSchoolId(id) yields null for this string.
        repo.follow(VkSchoolId(id)!!)
    }
}
