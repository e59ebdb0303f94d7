/*
 * Loads one month's live day schedule calendar from the tournament repository for the given month
 * id, passing a null result through unchanged.
 */
package jp.co.vk.usecase

import javax.inject.Inject

import jp.co.vk.model.calendar.VkCalendar
import jp.co.vk.repository.VkTournamentRepository

import kotlinx.coroutines.coroutineScope
import jp.co.vk.model.VkMonthId

/**
 * @description: This class for implement get live day schedule list.
 */
class GetLiveDayScheduleListUseCaseImpl @Inject constructor(
    private val repo: VkTournamentRepository,
) : GetLiveDayScheduleListUseCase {

    override suspend operator fun invoke(monthId: VkMonthId): VkCalendar.Month? {
        // coroutineScope returns the block's value, and any failure inside it is rethrown to the
        // caller.
        return coroutineScope {
            repo.getLiveDayScheduleList(monthId)
        }
    }
}
