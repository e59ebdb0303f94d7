/*
 * Loads one day's live schedule from the tournament repository, then replaces its live list with
 * the order returned by the injected SortVkVideoListUseCase and keeps the other fields.
 */
package jp.co.vk.usecase

import javax.inject.Inject

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.repository.VkTournamentRepository

import kotlinx.coroutines.coroutineScope
import jp.co.vk.model.VkDayId

/**
 * @description: This class for live day schedule use case impl.
 */
class GetLiveDayScheduleUseCaseImpl @Inject constructor(
    private val repo: VkTournamentRepository,
    private val sortLocalTodayGameSchedule: SortVkVideoListUseCase,
) : GetLiveDayScheduleUseCase {

    override suspend operator fun invoke(dayId: VkDayId): LiveDaySchedule? {
        return coroutineScope {
            // When the repository returns null, the safe call skips sorting and null is returned.
            val schedule = repo.getLiveDaySchedule(dayId)
            schedule?.copy(
                liveList = sortLocalTodayGameSchedule(schedule.liveList)
            )
        }
    }
}
