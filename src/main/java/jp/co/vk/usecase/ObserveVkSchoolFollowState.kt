/*
 * Declares a use case streaming one school's follow state, possibly null.
 */
package jp.co.vk.usecase

import jp.co.vk.model.school.VkSchoolFollowState
import kotlinx.coroutines.flow.Flow
import jp.co.vk.model.school.VkSchoolId

interface ObserveVkSchoolFollowState{
    operator fun invoke(schoolId: VkSchoolId):Flow<VkSchoolFollowState?>
}
