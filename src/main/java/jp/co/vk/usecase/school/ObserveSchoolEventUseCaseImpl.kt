/*
 * Hands back the repository's school event stream as is, with no filtering, so null emissions
 * reach collectors too.
 */
package jp.co.vk.usecase.school

import javax.inject.Inject

import jp.co.vk.model.school.VkSchoolEvent
import jp.co.vk.repository.VkSchoolRepository

import kotlinx.coroutines.flow.Flow

class ObserveSchoolEventUseCaseImpl @Inject constructor(
    private val repo: VkSchoolRepository
) : ObserveSchoolEventUseCase {
    override fun invoke(): Flow<VkSchoolEvent?> {
        return repo.observeSchoolEvent()
    }
}
