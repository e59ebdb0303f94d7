package jp.co.vk.usecase

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.VkDayId

/**
 * @description: This class for live day schedule use case.
 */
interface GetLiveDayScheduleUseCase {
    /**
     * Result is null when the repository yields no schedule for dayId.
     */
    suspend operator fun invoke(dayId: VkDayId): LiveDaySchedule?
}
