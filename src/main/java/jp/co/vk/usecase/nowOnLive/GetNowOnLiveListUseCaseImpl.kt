/*
 * Loads today's live game schedule from one of four repositories, chosen by the season status that
 * vkRepo reports, then sorts its live list and saves the result through the tournament repository.
 * All the work runs on the injected default dispatcher. A status with no matching branch yields
 * null, and nothing is saved.
 */
package jp.co.vk.usecase.nowOnLive

import javax.inject.Inject

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.status.VkSeasonStatus
import jp.co.vk.repository.VkJinguRepository
import jp.co.vk.repository.VkKokuspoRepository
import jp.co.vk.repository.VkRepository
import jp.co.vk.repository.VkTournamentRepository
import jp.co.vk.usecase.SortVkVideoListUseCase
import jp.co.vk.usecase.SortVkVideoListUseCaseImpl

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class GetNowOnLiveListUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val vkRepo: VkRepository,
    private val repository: VkTournamentRepository,
    private val kokuspoRepo: VkKokuspoRepository,
    private val jinguRepo: VkJinguRepository,
    private val sortLocalTodayGameSchedule: SortVkVideoListUseCase = SortVkVideoListUseCaseImpl()
) : GetNowOnLiveListUseCase {

    override suspend fun invoke(useCache: Boolean): LiveDaySchedule? {
        return withContext(dispatcher) {
            // Only the four listed statuses load anything. useCache is passed unchanged to
            // whichever repository is chosen.
            val schedule: LiveDaySchedule? = when (vkRepo.getStatus()
                .seasonStatus) {
                VkSeasonStatus.LocalTournament -> repository.getLocalTodayGameSchedule(useCache)
                VkSeasonStatus.NationalTournament ->
                    repository.getNationalTodayGameSchedule(useCache)
                VkSeasonStatus.KokuspoTournament -> kokuspoRepo.getGameList(useCache)
                VkSeasonStatus.MeijiJinguTournament ->
                    jinguRepo.getTodayGameSchedule(useCache)
                else -> null
            }
            // The sorted copy is both saved and returned, so the stored list and the returned list
            // have the same order. A null schedule skips both the sort and the save.
            schedule?.copy(liveList = sortLocalTodayGameSchedule(schedule.liveList))
                ?.also { todayGameSchedule ->
                    repository.saveNowOnLiveList(todayGameSchedule)
                }
        }
    }
}
