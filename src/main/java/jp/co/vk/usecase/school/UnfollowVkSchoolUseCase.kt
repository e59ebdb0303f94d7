/*
 * Contract to unfollow a school, given either a typed id or a nullable string.
 */
package jp.co.vk.usecase.school

import jp.co.vk.model.school.VkSchoolId

interface UnfollowVkSchoolUseCase {
    suspend operator fun invoke(id: VkSchoolId)
    suspend operator fun invoke(id: String?)
}
