package jp.co.vk.usecase

import jp.co.vk.model.calendar.VkCalendar

/**
 * @description: This class for get live day schedule list.
 */
internal interface GetLiveDayScheduleListUseCase {
    /**
     * Result is null when the repository yields no month for monthId.
     */
    suspend operator fun invoke(monthId: String): VkCalendar.Month?
}
