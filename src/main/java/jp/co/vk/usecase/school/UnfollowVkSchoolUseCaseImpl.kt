/*
 * Unfollows a school through the repository; the string overload wraps its argument in a
 * VkSchoolId before making the same repository call.
 */
package jp.co.vk.usecase.school

import javax.inject.Inject

import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.repository.VkSchoolRepository

class UnfollowVkSchoolUseCaseImpl @Inject constructor(
    private val repo: VkSchoolRepository
) : UnfollowVkSchoolUseCase {

    override suspend fun invoke(id: VkSchoolId) {
        repo.unfollow(id)
    }

    override suspend fun invoke(id: String?) {
        // orEmpty turns a null id into an empty string before it is wrapped.
        repo.unfollow(VkSchoolId(id.orEmpty())!!)
    }

}
