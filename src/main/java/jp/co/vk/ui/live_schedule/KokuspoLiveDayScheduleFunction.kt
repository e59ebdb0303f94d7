/*
 * Exposes the tournament repository's live day schedule lookup as a suspending function of a day
 * id; each call goes straight to the repository.
 */
package jp.co.vk.ui.live_schedule

import jp.co.vk.model.VkDayId
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.repository.VkTournamentRepository

internal class KokuspoLiveDayScheduleFunction(private val repository: VkTournamentRepository) :
    suspend (VkDayId) -> LiveDaySchedule {

    override suspend fun invoke(id: VkDayId): LiveDaySchedule = repository.getLiveDaySchedule(id)
}
