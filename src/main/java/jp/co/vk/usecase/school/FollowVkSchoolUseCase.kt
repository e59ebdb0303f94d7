/*
 * Contract for following a school, either by typed id or by raw string.
 */
package jp.co.vk.usecase.school

import jp.co.vk.model.school.VkSchoolId

interface FollowVkSchoolUseCase {
    suspend operator fun invoke(id: VkSchoolId)
    suspend operator fun invoke(id: String)
}
