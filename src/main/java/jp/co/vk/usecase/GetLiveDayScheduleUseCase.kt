package jp.co.vk.usecase

import jp.co.vk.model.schedule.LiveDaySchedule

/**
 * @description: This class for live day schedule use case.
 */
internal interface GetLiveDayScheduleUseCase {
    /**
     * Result is null when the repository yields no schedule for dayId.
     */
    suspend operator fun invoke(dayId: String): LiveDaySchedule?
}
