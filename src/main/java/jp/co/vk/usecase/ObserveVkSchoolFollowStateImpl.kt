/*
 * Implements the follow-state use case by returning the repository's observeFollowState flow for
 * the given id unchanged, with no mapping or filtering.
 */
package jp.co.vk.usecase

import javax.inject.Inject
import jp.co.vk.model.school.VkSchoolFollowState
import jp.co.vk.repository.VkSchoolRepository
import kotlinx.coroutines.flow.Flow
import jp.co.vk.model.school.VkSchoolId

class ObserveVkSchoolFollowStateImpl @Inject constructor(
    private val repo:VkSchoolRepository
    ): ObserveVkSchoolFollowState
{
    override fun invoke(schoolId: VkSchoolId): Flow<VkSchoolFollowState?> {
        return repo.observeFollowState(schoolId)
    }
}
