/*
 * Passes the tournament repository's now-on-live flow through without changing it. Nothing is
 * fetched or sorted here, so every emitted value is exactly what the repository emits.
 */
package jp.co.vk.usecase.nowOnLive

import javax.inject.Inject

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.repository.VkTournamentRepository

import kotlinx.coroutines.flow.Flow

class ObserveNowOnLiveListUseCaseImpl @Inject constructor(
    private val repository: VkTournamentRepository
) : ObserveNowOnLiveListUseCase {
    override fun invoke(): Flow<LiveDaySchedule?> {
        return repository.observeNowOnLiveList()
    }
}
