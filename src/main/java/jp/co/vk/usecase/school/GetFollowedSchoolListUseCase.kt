/*
 * Contract for loading the follow states of the selected schools.
 */
package jp.co.vk.usecase.school

import jp.co.vk.model.school.VkSchoolFollowState

interface GetFollowedSchoolListUseCase {
    suspend operator fun invoke(): List<VkSchoolFollowState>
}
