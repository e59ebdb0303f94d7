package jp.co.vk.usecase

import jp.co.vk.model.calendar.VkCalendar
import jp.co.vk.model.VkMonthId

/**
 * @description: This class for get live day schedule list.
 */
interface GetLiveDayScheduleListUseCase {
    /**
     * Result is null when the repository yields no month for monthId.
     */
    suspend operator fun invoke(monthId: VkMonthId): VkCalendar.Month?
}
